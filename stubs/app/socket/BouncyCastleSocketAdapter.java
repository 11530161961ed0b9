// Stand-in for the minified BouncyCastle JSSE socket adapter: OkHttp's BouncyCastleSocketAdapter.
package app.socket;

public final class BouncyCastleSocketAdapter extends SslSocketAdapter {
    public BouncyCastleSocketAdapter() {
        super(new okhttp3.internal.platform.android.BouncyCastleSocketAdapter());
    }
}
