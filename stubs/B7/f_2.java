package B7;

/**
 * Stand-in for Retrofit's Callback under its minified name. api.ApiCallback and
 * network.ApiCallback are the same role under other names and extend it, so B7.c_2 delivers to
 * all three alike, on the main thread.
 */
public interface f_2 {

    /**
     * The call failed: no connection, an I/O error, or a body that could not be read.
     */
    void e(c_2 call, Throwable t);

    /**
     * The server answered; response is an api.ApiResponse whatever the status code.
     */
    void l(c_2 call, T_2 response);
}
