package v6;

/**
 * Stand-in for OkHttp's Interceptor.Chain under its minified name; A6.g_2 is the one kind there is.
 */
public interface o_2 {
}
