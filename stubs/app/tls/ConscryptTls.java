// Stand-in for the minified platform class whose loading checks that Conscrypt (2.1 or later) can be used.
package app.tls;

public final class ConscryptTls {
    public static final boolean supported = ConscryptTlsSupport.isSupported();
}
