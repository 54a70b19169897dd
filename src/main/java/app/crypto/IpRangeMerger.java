/*
 * Merges two lists of IPv4 or IPv6 CIDR networks by loading every network into an IpRangeSet,
 * which folds overlapping ranges together, and then splitting each resulting range back into CIDR
 * blocks. If either input is empty, the other list is returned as it is, without any merging.
 */
package app.crypto;

import app.netutil.IpUtils;

import java.math.BigInteger;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class IpRangeMerger {
	public static <T extends IpUtils.IpNetwork> List<T> merge(List<T> ranges1, List<T> ranges2) {
		if (ranges1.isEmpty()) {
			return ranges2;
		}
		if (ranges2.isEmpty()) {
			return ranges1;
		}
		
		try {
			// The set is seeded from the first element through its network constructor, and later
			// elements are converted here. A network whose version is neither V4 nor V6 is
			// skipped, and mixing families makes IpRangeSet.add throw IllegalArgumentException.
			IpRangeSet set = new IpRangeSet(ranges1.get(0));
			for (int i = 1; i < ranges1.size(); i++) {
				switch (ranges1.get(i).getVersion()) {
					case V4:
						set.add(new IpRange((IpUtils.Ipv4Cidr)ranges1.get(i)));
						break;
					case V6:
						set.add(new IpRange((IpUtils.Ipv6Cidr)ranges1.get(i)));
						break;
				}
			}
			for (T cidr : ranges2) {
				switch (cidr.getVersion()) {
					case V4:
						set.add(new IpRange((IpUtils.Ipv4Cidr)cidr));
						break;
					case V6:
						set.add(new IpRange((IpUtils.Ipv6Cidr)cidr));
						break;
				}
			}
			
			return toCidrs(set);
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Each range, in the set's order, becomes the CIDR blocks covering its start to its end. IPv4
	 * uses long bounds and IPv6 uses BigInteger bounds, and all blocks go into one untyped list.
	 */
	static public <T extends IpUtils.IpNetwork> List<T> toCidrs(IpRangeSet set) {
		List result = new ArrayList<>();
		ListIterator<IpRange> it = set.rangeIterator();
		while(it.hasNext()) {
			IpRange range = it.next();
			if (range.isIpv4()) {
				List<IpUtils.Ipv4Cidr> cidrs = IpUtils.rangeToCidrs(range.getStartLong(), range.getEndLong());
				result.addAll(cidrs);
			} else {
				List<IpUtils.Ipv6Cidr> cidrs = IpUtils.rangeToIpv6Cidrs((BigInteger) range.getStartBigInteger(), (BigInteger) range.getEndBigInteger());
				result.addAll(cidrs);
			}
		}
		return result;
	}
}
