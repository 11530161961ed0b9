// Stand-in for the minified check that BouncyCastle's JSSE provider can be used; hands on to OkHttp's BouncyCastlePlatform.
package app.tls;

import okhttp3.internal.platform.BouncyCastlePlatform;

public final class BouncyCastleTlsSupport {
    public static boolean isSupported() {
        return BouncyCastlePlatform.Companion.isSupported();
    }
}
