package B7;

/**
 * Stand-in for Retrofit's BuiltInConverters under its minified name. The real Retrofit that
 * B7.V_2 builds always has its own, so this is only a marker in the list.
 */
public final class b_2 {

    public boolean a;
}
