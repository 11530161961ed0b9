// Stand-in for the minified platform class whose loading checks that BouncyCastle's JSSE provider can be used.
package app.tls;

public final class BouncyCastleTls {
    public static final boolean supported = BouncyCastleTlsSupport.isSupported();
}
