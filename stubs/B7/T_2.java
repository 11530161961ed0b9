package B7;

/**
 * Stand-in for Retrofit's Response under its minified name. network.ApiResponse and
 * api.ApiResponse extend it with the same values under their names.
 */
public class T_2 {

    /**
     * The raw HTTP response, an http.ApiResult (so also a v6.z_2).
     */
    public final Object y;

    /**
     * The body read as the call's result type; null unless the status code is 2xx.
     */
    public final Object z;

    public T_2(Object raw, Object body) {
        this.y = raw;
        this.z = body;
    }
}
