package v6;

import java.util.List;

import okhttp3.HttpUrl;

/**
 * Stand-in for OkHttp's HttpUrl under its minified name: wraps the real URL.
 */
public final class n_2 {

    public final HttpUrl url;

    /**
     * The path segments; the last is "" when the URL ends in /.
     */
    public final List<String> g;

    n_2(HttpUrl url) {
        this.url = url;
        this.g = url.pathSegments();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
