package B7;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for Retrofit's Platform under its minified name, as it is on Android: callbacks run on
 * the main looper. (The real Retrofit on a desktop JVM, e.g. under Robolectric, would run them on
 * OkHttp's threads.)
 */
public final class N_2 {

    public static final N_2 c = new N_2();

    /**
     * Java 8 types (CompletableFuture, Optional) are there.
     */
    public final boolean a = true;

    public Executor a() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
