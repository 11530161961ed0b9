package http;

import httpclient.RawResponse;

import okhttp3.Response;

/**
 * OkHttp's Response role under the name PaymentIntentCallback and ActivityCallback use. The one
 * raw-response kind B7.c_2 builds, so every cast to v6.z_2 or httpclient.RawResponse holds too.
 */
public class ApiResult extends RawResponse {

    public ApiResult(Response response) {
        super(response);
    }

    public final boolean isSuccess() {
        return d();
    }

    public final int getCode() {
        return response.code();
    }
}
