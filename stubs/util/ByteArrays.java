// Stand-in for the minified byte-array helper the XMSS keys hash with; hands on to BouncyCastle's Arrays.
package util;

public final class ByteArrays {
    public static int hashCode(byte[] data) {
        return org.bouncycastle.util.Arrays.hashCode(data);
    }
}
