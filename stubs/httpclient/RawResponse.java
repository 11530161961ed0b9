package httpclient;

import okhttp3.Response;

import v6.z_2;

/**
 * OkHttp's Response role under the name SessionWrapper uses.
 */
public class RawResponse extends z_2 {

    public RawResponse(Response response) {
        super(response);
    }

    public final boolean isSuccessful() {
        return d();
    }
}
