package app.socket;

import javax.net.ssl.SSLSocket;

/**
 * Chooses SSL socket handling by socket implementation; isSupported says which sockets
 * createAdapter is meant for.
 */
public interface SocketProvider {
    SslSocketAdapter createAdapter(SSLSocket sSLSocket);

    boolean isSupported(SSLSocket sSLSocket);
}
