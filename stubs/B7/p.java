package B7;

import java.util.concurrent.Executor;

/**
 * Stand-in for Retrofit's DefaultCallAdapterFactory under its minified name: holds the executor
 * that B7.V_2's calls deliver their callbacks on.
 */
public final class p extends d_2 {

    final Executor executor;

    public p(Executor executor) {
        this.executor = executor;
    }
}
