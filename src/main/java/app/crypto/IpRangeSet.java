/*
 * Holds a list of IP ranges of one address family. add inserts ranges in start order and merges
 * them where they overlap, and exclude cuts pieces out of them. Both constructors seed the list
 * with a single range, from a CIDR string or from a typed network. The list is public and
 * rangeIterator hands it out directly, so changes made through either bypass the merging in add.
 */
package app.crypto;

import app.netutil.IpUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class IpRangeSet {
	public final List<IpRange> ranges;

	public IpRangeSet(final String networkcidr) throws UnknownHostException {
		this.ranges = new ArrayList<>();
		ranges.add(new IpRange(networkcidr));
	}

	public IpRangeSet(final IpUtils.IpNetwork network) throws UnknownHostException {
		this.ranges = new ArrayList<>();
		
		// A network whose version matches neither case leaves the set empty, so the first later
		// add decides the family.
		switch (network.getVersion()) {
			case V4:
				ranges.add(new IpRange((IpUtils.Ipv4Cidr)network));
				break;
			case V6:
				ranges.add(new IpRange((IpUtils.Ipv6Cidr)network));
				break;
		}
	}
	
	/**
	 * Adds a range of the same family, merging it with the ranges it overlaps.
	 *  
	 * @param range
	 */
	public void add(final IpRange range) {
		// The family is checked against the first stored range only, so an empty set accepts
		// either family.
		if (!ranges.isEmpty() && ranges.get(0).isIpv4() != range.isIpv4()) {
			throw new IllegalArgumentException("range must be of same family");
		}
		
		boolean isAdded = false;
		
		List<IpRange> newRanges = new ArrayList<>();
		
		// Single pass over the list. Ranges before the new one are copied. The first overlapping
		// range absorbs the new range and then any following ranges it contains or overlaps. The
		// first following range it does not touch ends the merging, and the rest are copied. For
		// example, with [1-5] and [10-15] stored, adding [4-11] gives [1-11], then merges [10-15]
		// into [1-15].
		for (ListIterator<IpRange> it = ranges.listIterator() ; it.hasNext();) {
			IpRange firstRange = it.next();
			if (firstRange.overlaps(range)) {
				if (firstRange.contains(range)) {
					//the new range is redundant
					return;
				}
				//try to merge with next
				try {
					IpRange first = firstRange.merge(range);
					boolean found = false;
					while(it.hasNext()) {
						IpRange secondRange = it.next();
						if (first.contains(secondRange)) {
							//keep merging
							continue;
						}
						if (!first.overlaps(secondRange)) {
							found = true;
							newRanges.add(first);
							newRanges.add(secondRange);
							break;
						}
						first = first.merge(secondRange);
					}
					if (!found) {
						newRanges.add(first);
					}
				} catch (UnknownHostException e) {
					throw new RuntimeException(e);
				}
				isAdded = true;
			} else {
				// Until an overlap or insertion happens, the new range is inserted before the
				// first stored range that starts after it. For example, [6-8] lands between [1-5]
				// and [10-15].
				if (!isAdded) {
					if (firstRange.compareStart(range) > 0) {
						isAdded = true;
						newRanges.add(range);
					}
				}
				newRanges.add(firstRange);
			}
		}
		
		ranges.clear();
		ranges.addAll(newRanges);
		// A range that neither overlapped nor preceded any stored range goes last.
		if (!isAdded) {
			ranges.add(range);
		}
	}
	
	public ListIterator<IpRange> rangeIterator() {
		return ranges.listIterator();
	}
	
	/**
	 * @return the end of the last range, or 0 when there are no ranges
	 */
	public long getLastValue() {
		if (ranges.isEmpty()) {
			return 0;
		}
		return ranges.get(ranges.size() - 1).getEndLong();
	}

	public boolean isEmpty() {
		return ranges.isEmpty();
	}

	/**
	 * Subtracts the range from every stored range. subtract yields either one range, which is
	 * dropped when empty, or an array of pieces, which are all kept.
	 */
	public void exclude(final IpRange ipRangeToExclude) {
		if (!ranges.isEmpty() && ranges.get(0).isIpv4() != ipRangeToExclude.isIpv4()) {
			throw new IllegalArgumentException("range must be of same family");
		}
		List<IpRange> newRanges = new ArrayList<IpRange>();
		for (IpRange range : ranges) {
			try {
				Object result = range.subtract(ipRangeToExclude);
				if (result instanceof IpRange) {
					if (!((IpRange)result).isEmpty()) {
						newRanges.add((IpRange)result);
					}
				} else {
					Collections.addAll(newRanges, (IpRange[])result);
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		
		ranges.clear();
		ranges.addAll(newRanges);
	}
}
