package app.socket;

import app.tls.ConscryptTls;
import app.tls.ConscryptTlsSupport;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketProvider implements SocketProvider {
    @Override
    public final boolean isSupported(SSLSocket sSLSocket) {
        boolean platformSupported = ConscryptTls.supported;
        // Needs library support and a socket that Conscrypt reports as its own.
        return ConscryptTlsSupport.isSupported() && Conscrypt.isConscrypt(sSLSocket);
    }

    @Override
    public final SslSocketAdapter createAdapter(SSLSocket socket) {
        // The socket argument is ignored; every call returns a new adapter.
        return new ConscryptSocketAdapter();
    }
}
