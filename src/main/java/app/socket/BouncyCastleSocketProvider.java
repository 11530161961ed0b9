package app.socket;

import app.tls.BouncyCastleTls;
import app.tls.BouncyCastleTlsSupport;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLSocket;

public final class BouncyCastleSocketProvider implements SocketProvider {
    @Override
    public final boolean isSupported(SSLSocket sSLSocket) {
        boolean platformSupported = BouncyCastleTls.supported;
        // Needs library support and a socket that is a BCSSLSocket.
        return BouncyCastleTlsSupport.isSupported() && (sSLSocket instanceof BCSSLSocket);
    }

    @Override
    public final SslSocketAdapter createAdapter(SSLSocket socket) {
        // The socket argument is ignored; every call returns a new adapter.
        return new BouncyCastleSocketAdapter();
    }
}
