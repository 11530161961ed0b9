package C7;

import N4.k_2;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for Retrofit's GsonConverterFactory under its minified name: holds the real factory
 * built on the given Gson, which B7.V_2 gives to Retrofit.
 */
public final class a_2 {

    public final Converter.Factory factory;

    public a_2(k_2 gson) {
        factory = GsonConverterFactory.create(gson.gson);
    }
}
