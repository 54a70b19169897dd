/*
 * Converts IP addresses between text and numbers: IPv4 as a long holding 32 bits, and IPv6 as a
 * BigInteger through the com.googlecode.ipv6 library. It also splits address ranges into CIDR
 * blocks, validates CIDR strings, and sorts route destinations into typed lists. Ipv4Cidr and
 * Ipv6Cidr share the IpNetwork base and keep an address and prefix length exactly as given. They
 * derive network start, last address and the neighbouring addresses on demand, and they compare,
 * hash and test overlap from those values. The conversion helpers catch library errors and return
 * null or zero instead of throwing.
 */
package app.netutil;

import android.util.Log;
import android.util.Pair;

import com.velrino.urlrsdk.model.Policy;
import com.velrino.vpnsdk.model.RouteDestination;
import com.velrino.vpnsdk.utils.Utils;

import com.googlecode.ipv6.IPv6Address;
import com.googlecode.ipv6.IPv6AddressRange;
import com.googlecode.ipv6.IPv6Network;
import iprange.CidrRange;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class IpUtils {

    /**
     * Returns null, after logging, when the library rejects the value, for example a negative
     * number or one wider than 128 bits.
     */
    public static String bigIntegerToIp(BigInteger addr) {
        try {
            return IPv6Address.fromBigInteger(addr).toString();

        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("IPv6", "BigInteger2IP: (" + addr + ")" + e);
        }
        return null;
    }

    /**
     * On a parse failure this returns BigInteger.ZERO, so callers can't tell a bad string from the
     * all-zero address.
     */
    public static BigInteger ipToBigInteger(String ip) {
        try {
            return IPv6Address.fromString(ip).toBigInteger();

        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("IPv6", "IP2BigInteger: " + e);
        }
        return BigInteger.ZERO;
    }

    /**
     * A part count other than four gives 0; a non-numeric part throws NumberFormatException, and
     * each part is ORed in without a range check.
     */
    public static long ipv4ToLong(String ip) {
        String[] octets = ip.split("\\.");

        if (octets.length != 4) {
            return 0;
        }

        long result = 0;

        for (int i = 3; i >= 0; i--) {
            long octet = Long.parseLong(octets[3 - i]);
            result |= (octet << (i << 3));
        }

        return result;
    }

    public static String longToIpv4(long address) {
        return String.format(Locale.ENGLISH,"%d.%d.%d.%d",
                (address & ~0x00ffffffL) >> 24,
                (address & 0x00ff0000L) >>> 16,
                (address & 0x0000ff00L) >>>  8,
                (address & 0x000000ffL));
    }

    public static long prefixMask(long cidr) {
        // The arithmetic right shift of the sign-extended upper-half pattern pulls cidr one-bits
        // into the low 32 bits: cidr 24 gives 0xffffff00, cidr 0 gives 0 and cidr 32 gives
        // 0xffffffff.
        return (0xffffffff00000000L >> (int)cidr) & 0xffffffffL;
    }

    /**
     * None of these wrap or clamp, so previousIpv4(0) is -1 and nextIpv4(0xffffffff) is
     * 0x100000000.
     */
    public static        long nextIpv4    (long address) { return address + 1L;                      }
    public static BigInteger nextIpv6    (BigInteger address) { return address.add(BigInteger.ONE); }
    public static        long previousIpv4(long address) { return address - 1L;                                     }
    public static BigInteger previousIpv6(BigInteger address) { return address.subtract(BigInteger.ONE); }

    // splits [start, end] into aligned IPv4 blocks
    public static List<Ipv4Cidr> rangeToCidrs(long start,final long end) {
        List<Ipv4Cidr> result = new ArrayList<>();

        while (start <= end) {
            // number of trailing zero bits of start
            int i = 0;

            // At step i the mask clears the lowest i + 1 bits, and i grows only while those bits
            // are already zero; at i = 31 the mask is 0, so i reaches 32 only for start 0.
            while (i < 32) {
                long mask = (i + 1 < 32) ? ((1L << (i + 1)) - 1) ^ 0xffffffffL : 0;

                if ((start & mask) != start) {
                    break;
                }

                i++;
            }

            // Tries the widest aligned block first; i = 0 is a single address equal to start and
            // always fits, so every pass of the outer loop adds one block.
            for (; i >= 0; i--) {
                long lastInPrefixBlock;

                if (i < 32) {
                    long hostMask = (1 << i) - 1;
                    lastInPrefixBlock = hostMask | ((hostMask ^ 0xffffffffL) & start);
                }
                else {
                    lastInPrefixBlock = 0xffffffffL;
                }

                if (lastInPrefixBlock <= end) {
                    result.add(new Ipv4Cidr(start, 32 - i));
                    // Moves start just past the block, so the outer loop stops once start exceeds
                    // end.
                    start = lastInPrefixBlock + 1L;
                    break;
                }
            }

            if (0L == start) {
                break;
            }
        }

        return result;
    }

    /**
     * Only a start at or below end is split; otherwise the result is empty. Any failure inside
     * the library is swallowed, leaving whatever was collected so far.
     */
    public static List<Ipv6Cidr> rangeToIpv6Cidrs(final BigInteger start, final BigInteger end) {
        List<Ipv6Cidr> result = new ArrayList<>();

        if (0 >= start.compareTo(end)) {
            try {
                // Each subnet from the library is formatted to text and parsed back by the
                // Ipv6Cidr string constructor.
                Iterator<IPv6Network> iterator = IPv6AddressRange.fromFirstAndLast(IPv6Address.fromBigInteger(start), IPv6Address.fromBigInteger(end)).toSubnets();

                while (iterator.hasNext()) {
                    result.add(new Ipv6Cidr(iterator.next().toString()));
                }
            }
            catch (Throwable e) {
                // NoOp
            }
        }

        return result;
    }

    /**
     * Only a 4-byte address counts as IPv4; null gives false, and fromInetAddress then treats the
     * argument as IPv6.
     */
    public static boolean isIpv4(InetAddress inetAddress) {
        if (null == inetAddress) {
            return false;
        }

        return (inetAddress.getAddress().length == 4);
    }

    /**
     * Accepts prefix lengths 1 to 32, so a /0 route is rejected; any exception, such as a missing
     * prefix part, gives false.
     */
    public static boolean isValidIpv4Cidr(String cidr) {
        try {
            if (!Policy.isCidr(cidr)) {
                return false;
            }

            if (Integer.parseInt(cidr.split("/")[1]) < 1) {
                return false;
            }

            if (Integer.parseInt(cidr.split("/")[1]) > 32) {
                return false;
            }

            return true;
        }
        catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Accepts prefix lengths 1 to 128; a malformed address makes the library throw, which is
     * caught and returns false.
     */
    public static boolean isValidIpv6Cidr(String cidr) {
        try {
            if (!Policy.isCidr(cidr)) {
                return false;
            }

            String[] tokens = cidr.split("/");

            if (Integer.parseInt(tokens[1]) < 1) {
                return false;
            }

            if (Integer.parseInt(tokens[1]) > 128) {
                return false;
            }

            BigInteger ip = IPv6Address.fromString(tokens[0]).toBigInteger();

            if (0 > ip.compareTo(BigInteger.ZERO)) {
                return false;
            }

            if (0 < ip.compareTo(IPv6Address.MAX.toBigInteger())) {
                return false;
            }

            return true;

        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Returns a Pair of IPv4 and IPv6 lists and skips null entries. An IPv6 address that fails to
     * parse is stored as zero through ipToBigInteger.
     */
    public static Pair<List<Ipv4Cidr>, List<Ipv6Cidr>> splitRoutes(final List<RouteDestination> routes) {
        final List<Ipv4Cidr> ipv4Cidrs = new ArrayList<>();
        final List<Ipv6Cidr> ipv6Cidrs = new ArrayList<>();

        for (final RouteDestination route: routes) {
            if (null == route) {
                continue;
            }

            if (route.isIPv6()) {
                ipv6Cidrs.add(
                        new Ipv6Cidr(ipToBigInteger(route.getAddress()), route.getPrefix())
                );
            }
            else {
                ipv4Cidrs.add(
                        new Ipv4Cidr(route.getAddress(), route.getPrefix())
                );
            }
        }

        return new Pair<>(ipv4Cidrs, ipv6Cidrs);
    }

    /**
     * Base type whose defaults return null or -1; each subclass overrides these for its address
     * family.
     */
    public static class IpNetwork {
        public String       getAddressString() { return null; }
        public       int    getPrefixLength()  { return -1;   }
        public String       toCidrString()     { return null; }
        public IpVersion    getVersion()       { return null; }
        public InetAddress  toInetAddress()    throws  UnknownHostException { return null; }

        public static IpNetwork fromInetAddress(InetAddress inetAddress) {
            // Builds a single-host network, /32 for IPv4 and /128 otherwise.
            return isIpv4(inetAddress) ? new Ipv4Cidr(inetAddress, 32) : new Ipv6Cidr(inetAddress, 128);
        }
    }

    public enum IpVersion {V4, V6}

    public static class Ipv4Cidr extends IpNetwork implements Comparable<Ipv4Cidr> {
        public final long  address;
        public final int   prefixLength;

        public Ipv4Cidr(final String cidr) {
            final String[] tokens = cidr.split("/");

            this.address        = ipv4ToLong(tokens[0]);
            // A string without a slash is a single host, /32.
            this.prefixLength   = (2 == tokens.length) ? Integer.parseInt(tokens[1]) : 32;
        }

        public Ipv4Cidr(final String address, final int prefixLength) {
            this.prefixLength = prefixLength;
            this.address     = ipv4ToLong(address);
        }

        public Ipv4Cidr(final long address, final int prefixLength) {
            this.prefixLength   = prefixLength;
            this.address        = address;
        }

        public Ipv4Cidr(final InetAddress address, final int prefixLength) {
            this.prefixLength   = prefixLength;
            this.address        = Utils.inet2int(address);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }

            // The exact class comparison makes instances of different classes unequal, even
            // subclasses.
            if (null == o || getClass() != o.getClass()) {
                return false;
            }

            Ipv4Cidr that = (Ipv4Cidr) o;
            return (address == that.address) && (prefixLength == that.prefixLength);
        }

        @Override
        public String getAddressString() {
            return longToIpv4(address);
        }

        @Override
        public int hashCode() {
            return Objects.hash(address, prefixLength);
        }

        public int getPrefixLength() {
            return prefixLength;
        }

        @Override
        public String toCidrString() {
            return getAddressString() + "/" + getPrefixLength();
        }

        @Override
        public IpVersion getVersion() {
            return IpVersion.V4;
        }

        @Override
        public InetAddress toInetAddress() throws UnknownHostException {
            return Utils.int2inet(address);
        }

        @Override
        public int compareTo(final Ipv4Cidr o) {
            if (address != o.address) {
                return ((Long) address).compareTo(o.address);
            }

            return ((Integer) prefixLength).compareTo(o.prefixLength);
        }

        public Object rangeRelation(final Ipv4Cidr other) {
            try {
                // Returns null when building either CidrRange throws UnknownHostException.
                return new CidrRange(this).relationTo(new CidrRange(other));
            }
            catch (UnknownHostException e) {
                e.printStackTrace();
            }

            return null;
        }

        public long getNetworkAddress() {
            return address & prefixMask(this.prefixLength);
        }

        public long getLastAddress() {
            long tailMask = (~prefixMask(this.prefixLength)) & 0xffffffffL;
            return getNetworkAddress() + tailMask;
        }

        @Override
        public String toString() {
            // A host route prints only its CIDR, since its range would be a single address.
            if (32 == getPrefixLength()) {
                return toCidrString();
            }

            return toCidrString() + " = [" + longToIpv4(getNetworkAddress()) + "..." + longToIpv4(getLastAddress()) + "]";
        }

        public long getEndPlusOne() {
            return nextIpv4(getLastAddress());
        }

        public long getStartMinusOne() {
            return previousIpv4(getNetworkAddress());
        }

        public boolean overlaps(final Ipv4Cidr other) {
            final long myStart      = getNetworkAddress();
            final long myEnd        = getLastAddress();
            final long otherStart   = other.getNetworkAddress();
            final long otherEnd     = other.getLastAddress();

            return (myStart <= otherEnd) && (otherStart <= myEnd);
        }

        public boolean contains(final InetAddress other) {
            final long ip = Utils.inet2int(other);
            return getNetworkAddress() <= ip && ip <= getLastAddress();
        }
    }

    public static class Ipv6Cidr extends IpNetwork implements Comparable<Ipv6Cidr> {
        public final BigInteger address;
        public final int prefixLength;

        public Ipv6Cidr(final String cidr) {
            final String[] tokens = cidr.split("/");

            this.address      = ipToBigInteger(tokens[0]);
            // Needs an explicit prefix; a string without a slash throws
            // ArrayIndexOutOfBoundsException.
            this.prefixLength = Integer.parseInt(tokens[1]);
        }

        public Ipv6Cidr(final BigInteger address, final int prefixLength) {
            this.address      = address;
            this.prefixLength = prefixLength;
        }

        public Ipv6Cidr(final String address, final int prefixLength) {
            this.address      = ipToBigInteger(address);
            this.prefixLength = prefixLength;
        }

        public Ipv6Cidr(final InetAddress inetAddress, final int prefixLength) {
            // Goes through the address's text form, so a value the library can't parse becomes
            // zero.
            this.address      = ipToBigInteger(inetAddress.getHostAddress());
            this.prefixLength = prefixLength;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }

            if (null == o || getClass() != o.getClass()) {
                return false;
            }

            Ipv6Cidr that = (Ipv6Cidr) o;
            return    (this.prefixLength == that.prefixLength)
                    && this.address.equals(that.address);
        }

        @Override
        public String getAddressString() {
            return bigIntegerToIp(address);
        }

        @Override
        public int hashCode() {
            return Objects.hash(address, prefixLength);
        }

        public int getPrefixLength() {
            return prefixLength;
        }

        @Override
        public String toCidrString() {
            return getAddressString() + "/" + getPrefixLength();
        }

        @Override
        public IpVersion getVersion() {
            return IpVersion.V6;
        }

        @Override
        public InetAddress toInetAddress() throws UnknownHostException {
            return IPv6Address.fromBigInteger(address).toInetAddress();
        }

        @Override
        public int compareTo(final Ipv6Cidr o) {
            // Same ordering rule as Ipv4Cidr: address first, then prefix length.
            int result = address.compareTo(o.address);

            if (0 != result) {
                return result;
            }

            return ((Integer) prefixLength).compareTo(o.prefixLength);
        }

        public Object rangeRelation(final Ipv6Cidr other) {
            try {
                return new CidrRange(this).relationTo(new CidrRange(other));
            }
            catch (UnknownHostException e) {
                e.printStackTrace();
            }

            return null;
        }

        public BigInteger getNetworkAddress() {
            // The string is parsed back into an IPv6Network, whose first address has the host bits
            // cleared; each call parses again.
            return IPv6Network.fromString(this.toCidrString()).getFirst().toBigInteger();
        }

        public BigInteger getLastAddress() {
            return IPv6Network.fromString(this.toCidrString()).getLast().toBigInteger();
        }

        @Override
        public String toString() {
            if (128 == getPrefixLength()) {
                return toCidrString();
            }

            return toCidrString() + " = [" + bigIntegerToIp(getNetworkAddress()) + "..." + bigIntegerToIp(getLastAddress()) + "]";
        }

        public BigInteger getEndPlusOne() {
            return nextIpv6(getLastAddress());
        }

        public BigInteger getStartMinusOne() {
            return previousIpv6(getNetworkAddress());
        }

        public boolean overlaps(final Ipv6Cidr other) {
            final BigInteger myStart      = getNetworkAddress();
            final BigInteger myEnd        = getLastAddress();
            final BigInteger otherStart   = other.getNetworkAddress();
            final BigInteger otherEnd     = other.getLastAddress();

            // Same closed-interval test as Ipv4Cidr, written with BigInteger comparisons.
            return    (0 >= myStart.compareTo(otherEnd))
                    && (0 >= otherStart.compareTo(myEnd));
        }

        public boolean contains(final InetAddress other) {
            IPv6Address ip = IPv6Address.fromInetAddress(other);
            // The prefix check is done by the library's IPv6Network instead of comparing numbers
            // here.
            return IPv6Network.fromString(this.toCidrString()).contains(ip);
        }
    }
}
