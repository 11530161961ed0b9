package v6;

import okhttp3.RequestBody;

/**
 * Stand-in for OkHttp's RequestBody under its minified name: wraps the real body of a request.
 */
public final class x_2 {

    public final RequestBody body;

    public x_2(RequestBody body) {
        this.body = body;
    }
}
