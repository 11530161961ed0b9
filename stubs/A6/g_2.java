package A6;

import java.io.IOException;
import java.io.UncheckedIOException;

import n4.b_2;

import okhttp3.Interceptor;

import v6.o_2;
import v6.z_2;

/**
 * Stand-in for OkHttp's RealInterceptorChain under its minified name: wraps the real chain that
 * v6.u_2 hands to an interceptor.
 */
public final class g_2 implements o_2 {

    /**
     * The request as it reached this interceptor.
     */
    public final b_2 f;

    private final Interceptor.Chain chain;

    public g_2(Interceptor.Chain chain) {
        this.chain = chain;
        this.f = new b_2(chain.request());
    }

    /**
     * Proceeds with the given request. An IOException travels as UncheckedIOException, which
     * v6.u_2 unwraps.
     */
    public z_2 b(b_2 request) {
        try {
            return new z_2(chain.proceed(request.request));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
