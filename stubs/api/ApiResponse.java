package api;

/**
 * Retrofit's Response role under the name PaymentIntentCallback and ActivityCallback use: result
 * is the http.ApiResult, body and data the read body. The one response kind B7.c_2 delivers.
 */
public class ApiResponse extends network.ApiResponse {

    public final Object result;

    public final Object data;

    public ApiResponse(Object result, Object body) {
        super(result, body);
        this.result = result;
        this.data = body;
    }
}
