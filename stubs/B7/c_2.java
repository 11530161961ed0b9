package B7;

import api.ApiResponse;

import http.ApiResult;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Stand-in for Retrofit's Call under its minified name: one API call, made by B7.V_2, that runs on
 * a real Retrofit call. Also the call of api.ApiCall and network.ApiCall.
 */
public final class c_2<T> implements api.ApiCall, network.ApiCall {

    private final Call<ResponseBody> call;
    private final Converter<ResponseBody, ?> converter;
    private final Executor executor;

    c_2(Call<ResponseBody> call, Converter<ResponseBody, ?> converter, Executor executor) {
        this.call = call;
        this.converter = converter;
        this.executor = executor;
    }

    /**
     * Sends the request in the background. The body of a 2xx answer is read there; then the
     * callback gets l (any answer) or e (no answer, or an unreadable body) on the executor.
     */
    public void j(final f_2 callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Object body = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        body = converter.convert(response.body());
                    } catch (IOException | RuntimeException e) {
                        onFailure(call, e);
                        return;
                    }
                }
                final ApiResponse result = new ApiResponse(new ApiResult(response.raw()), body);
                executor.execute(() -> callback.l(c_2.this, result));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                executor.execute(() -> callback.e(c_2.this, t));
            }
        });
    }

    public void enqueue(f_2 callback) {
        j(callback);
    }
}
