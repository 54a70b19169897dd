package net.lorrinex;

import java.util.Locale;

public class Subnet {
    public String address;
    public int prefixLength;

    public Subnet(String ip, String mask) {
        address = ip;
        // Count the mask's trailing zero bits; a non-contiguous mask yields a prefix of 32.
        long sub;
        sub = Subnet.ipToLong(mask) + (((long)1) << 32);
        int a = 0;
        while ((sub & 0x01)==0) {
            a++;
            sub = sub>>1;
        }
        if (sub != ((((long)1) << 33)-1)>>a) {
            prefixLength = 32;
        } else {
            prefixLength = 32-a;
        }
    }

    public static long ipToLong(String ipAddress) {
        String[] ipAddressInArray = ipAddress.split("\\."); //the . character has to be escaped as this is a regex !
        // The first octet is parsed as long so that 255<<24 is not negative in int arithmetic.
        // Fewer than four parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
        // throws NumberFormatException.
        return (Long.parseLong(ipAddressInArray[0]) << 24) + (Integer.parseInt(ipAddressInArray[1]) << 16)
                + (Integer.parseInt(ipAddressInArray[2]) << 8) + Integer.parseInt(ipAddressInArray[3]);
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the digits ASCII on any device. The address is printed as given and
        // is not masked to the network.
        return String.format(Locale.ENGLISH, "%s/%d", address, prefixLength);
    }
}
