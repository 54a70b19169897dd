package iprange;

import app.netutil.IpUtils;

import java.math.BigInteger;
import java.net.UnknownHostException;

/**
 * A CIDR block (IPv4 or IPv6) as the closed range of addresses it covers, and how it lies against
 * another block (IpUtils' rangeRelation).
 */
public final class CidrRange {

    /** How this block lies against the other one; two CIDR blocks are nested or apart. */
    public enum Relation { EQUAL, CONTAINS, CONTAINED, DISJOINT }

    private final BigInteger first;
    private final BigInteger last;

    public CidrRange(IpUtils.IpNetwork network) throws UnknownHostException {
        byte[] address = network.toInetAddress().getAddress();
        int hostBits = address.length * 8 - network.getPrefixLength();
        first = new BigInteger(1, address).shiftRight(hostBits).shiftLeft(hostBits);
        last = first.add(BigInteger.ONE.shiftLeft(hostBits)).subtract(BigInteger.ONE);
    }

    public Relation relationTo(CidrRange other) {
        if (first.equals(other.first) && last.equals(other.last)) {
            return Relation.EQUAL;
        }
        if (first.compareTo(other.first) <= 0 && last.compareTo(other.last) >= 0) {
            return Relation.CONTAINS;
        }
        if (other.first.compareTo(first) <= 0 && other.last.compareTo(last) >= 0) {
            return Relation.CONTAINED;
        }
        return Relation.DISJOINT;
    }
}
