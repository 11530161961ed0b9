// Stand-in for the minified TLS socket adapter type of the socket providers: an OkHttp platform SocketAdapter
// that hands every call on to the OkHttp adapter it wraps.
package app.socket;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;
import okhttp3.internal.platform.android.SocketAdapter;

public abstract class SslSocketAdapter implements SocketAdapter {
    private final SocketAdapter delegate;

    SslSocketAdapter(SocketAdapter delegate) {
        this.delegate = delegate;
    }

    public boolean isSupported() {
        return delegate.isSupported();
    }

    public X509TrustManager trustManager(SSLSocketFactory factory) {
        return delegate.trustManager(factory);
    }

    public boolean matchesSocket(SSLSocket socket) {
        return delegate.matchesSocket(socket);
    }

    public boolean matchesSocketFactory(SSLSocketFactory factory) {
        return delegate.matchesSocketFactory(factory);
    }

    public void configureTlsExtensions(SSLSocket socket, String hostname, List<? extends Protocol> protocols) {
        delegate.configureTlsExtensions(socket, hostname, protocols);
    }

    public String getSelectedProtocol(SSLSocket socket) {
        return delegate.getSelectedProtocol(socket);
    }
}
