// Stand-in for the minified adapter of sockets whose class descends from OpenSSLSocketImpl: OkHttp's
// AndroidSocketAdapter on that class.
package app.socket;

import javax.net.ssl.SSLSocket;

import okhttp3.internal.platform.android.AndroidSocketAdapter;

public final class OpenSslSocketAdapter extends SslSocketAdapter {
    @SuppressWarnings("unchecked")
    public OpenSslSocketAdapter(Class<?> openSslSocketImplClass) {
        super(new AndroidSocketAdapter((Class<? super SSLSocket>) openSslSocketImplClass));
    }
}
