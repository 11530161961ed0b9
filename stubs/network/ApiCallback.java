package network;

import B7.T_2;
import B7.c_2;
import B7.f_2;

/**
 * Retrofit's Callback role under the name SessionWrapper uses, with onFailure and onResponse.
 */
public interface ApiCallback extends f_2 {

    void onFailure(ApiCall call, Throwable t);

    void onResponse(ApiCall call, ApiResponse response);

    @Override
    default void e(c_2 call, Throwable t) {
        onFailure(call, t);
    }

    @Override
    default void l(c_2 call, T_2 response) {
        onResponse(call, (ApiResponse) response);
    }
}
