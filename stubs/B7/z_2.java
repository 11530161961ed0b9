package B7;

/**
 * Stand-in for Retrofit's OptionalConverterFactory under its minified name. No API method returns
 * an Optional, so it is only a marker in the list.
 */
public final class z_2 {

    public static final z_2 a = new z_2();
}
