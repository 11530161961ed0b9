package n4;

import G.Q0_2;

import okhttp3.Request;

import v6.x_2;

/**
 * Stand-in for OkHttp's Request under its minified name: wraps the real request.
 */
public final class b_2 {

    public final Request request;

    /**
     * The method, e.g. "GET".
     */
    public final String d;

    /**
     * The body, null for GET.
     */
    public final x_2 f;

    public b_2(Request request) {
        this.request = request;
        this.d = request.method();
        this.f = request.body() == null ? null : new x_2(request.body());
    }

    /**
     * A builder that starts from this request.
     */
    public Q0_2 j() {
        return new Q0_2(request.newBuilder());
    }
}
