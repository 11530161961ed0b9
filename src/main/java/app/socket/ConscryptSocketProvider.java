/*
 * Accepts a socket only when the Conscrypt platform is available and Conscrypt recognises the
 * socket. createAdapter ignores its argument and returns a new ConscryptSocketAdapter.
 */
package app.socket;

import okhttp3.internal.platform.ConscryptPlatform;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketProvider implements SocketProvider {
    @Override
    public final boolean isSupported(SSLSocket sSLSocket) {
        return ConscryptPlatform.Companion.isSupported() && Conscrypt.isConscrypt(sSLSocket);
    }

    @Override
    public final SocketAdapter createAdapter(SSLSocket socket) {
        return new ConscryptSocketAdapter();
    }
}
