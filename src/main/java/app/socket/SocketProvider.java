/*
 * Tests whether an SSLSocket is handled and builds a SocketAdapter for it.
 */
package app.socket;

import javax.net.ssl.SSLSocket;

import okhttp3.internal.platform.android.SocketAdapter;

public interface SocketProvider {
    SocketAdapter createAdapter(SSLSocket sSLSocket);

    boolean isSupported(SSLSocket sSLSocket);
}
