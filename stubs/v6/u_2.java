package v6;

import A6.g_2;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkHttp's OkHttpClient under its minified name: builds a real client that runs each
 * interceptor of the builder, in order, on the real chain.
 */
public final class u_2 {

    public final OkHttpClient client;

    public u_2(t_2 builder) {
        OkHttpClient.Builder real = new OkHttpClient.Builder();
        for (final p interceptor : builder.c) {
            real.addInterceptor(chain -> {
                try {
                    return interceptor.intercept(new g_2(chain)).response;
                } catch (UncheckedIOException e) {
                    // g_2.b cannot throw IOException itself; OkHttp reports it as a failed call.
                    throw (IOException) e.getCause();
                }
            });
        }
        client = real.build();
    }
}
