package v6;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OkHttp's OkHttpClient.Builder under its minified name: collects the interceptors
 * that v6.u_2 puts into the real client.
 */
public final class t_2 {

    public final List<p> c = new ArrayList<>();
}
