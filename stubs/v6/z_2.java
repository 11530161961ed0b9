package v6;

import okhttp3.Response;

/**
 * Stand-in for OkHttp's Response under its minified name: wraps the real response. The same role
 * goes by httpclient.RawResponse and http.ApiResult, which extend this class.
 */
public class z_2 {

    protected final Response response;

    public z_2(Response response) {
        this.response = response;
    }

    /**
     * True for a status code in 200..299.
     */
    public final boolean d() {
        return response.isSuccessful();
    }
}
