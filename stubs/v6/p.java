package v6;

/**
 * Stand-in for OkHttp's Interceptor under its minified name. v6.u_2 runs each one inside the real
 * OkHttp chain.
 */
public interface p {

    z_2 intercept(o_2 chain);
}
