package G;

import n4.b_2;

import okhttp3.Request;

import v6.x_2;

/**
 * Stand-in for OkHttp's Request.Builder under its minified name: wraps the real builder.
 */
public final class Q0_2 {

    private final Request.Builder builder;

    public Q0_2(Request.Builder builder) {
        this.builder = builder;
    }

    /**
     * Sets a header. A null value sends no header, as with Retrofit's Header parameters; the real
     * builder would throw.
     */
    public Q0_2 o(String name, String value) {
        if (value != null) {
            builder.header(name, value);
        }
        return this;
    }

    public Q0_2 p(String method, x_2 body) {
        builder.method(method, body == null ? null : body.body);
        return this;
    }

    public b_2 l() {
        return new b_2(builder.build());
    }
}
