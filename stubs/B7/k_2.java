package B7;

/**
 * Stand-in for Retrofit's CompletableFutureCallAdapterFactory under its minified name. No API
 * method returns a future, so it is only a marker in the list.
 */
public final class k_2 extends d_2 {

    public static final k_2 a = new k_2();
}
