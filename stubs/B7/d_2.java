package B7;

/**
 * Stand-in for Retrofit's CallAdapter.Factory under its minified name: the element type of the
 * call-adapter list given to B7.V_2.
 */
public abstract class d_2 {
}
