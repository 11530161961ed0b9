/*
 * Accepts a socket only when the BouncyCastle platform is available and the socket is a
 * BCSSLSocket. createAdapter ignores its argument and returns a new BouncyCastleSocketAdapter.
 */
package app.socket;

import okhttp3.internal.platform.BouncyCastlePlatform;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLSocket;

public final class BouncyCastleSocketProvider implements SocketProvider {
    @Override
    public final boolean isSupported(SSLSocket sSLSocket) {
        return BouncyCastlePlatform.Companion.isSupported() && (sSLSocket instanceof BCSSLSocket);
    }

    @Override
    public final SocketAdapter createAdapter(SSLSocket socket) {
        return new BouncyCastleSocketAdapter();
    }
}
