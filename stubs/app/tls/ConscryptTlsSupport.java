// Stand-in for the minified check that Conscrypt (2.1 or later) can be used; hands on to OkHttp's ConscryptPlatform.
package app.tls;

import okhttp3.internal.platform.ConscryptPlatform;

public final class ConscryptTlsSupport {
    public static boolean isSupported() {
        return ConscryptPlatform.Companion.isSupported();
    }
}
