package N4;

import com.google.gson.Gson;

/**
 * Stand-in for Gson under its minified name: holds a default com.google.gson.Gson, which the JSON
 * converter (C7.a_2) uses.
 */
public final class k_2 {

    public final Gson gson = new Gson();
}
