// Stand-in for the minified Conscrypt socket adapter: OkHttp's ConscryptSocketAdapter.
package app.socket;

public final class ConscryptSocketAdapter extends SslSocketAdapter {
    public ConscryptSocketAdapter() {
        super(new okhttp3.internal.platform.android.ConscryptSocketAdapter());
    }
}
