package api;

import B7.T_2;
import B7.c_2;
import B7.f_2;

/**
 * Retrofit's Callback role under the name PaymentIntentCallback (onFailure, onResponse) and
 * ActivityCallback (onError, onSuccess) use. A call ends in onFailure or onResponse, which by
 * default hand on to onError or onSuccess, so each implementer gets it under its own names.
 */
public interface ApiCallback extends f_2 {

    default void onFailure(ApiCall call, Throwable t) {
        onError(call, t);
    }

    default void onResponse(ApiCall call, ApiResponse response) {
        onSuccess(call, response);
    }

    default void onError(ApiCall call, Throwable t) {
    }

    default void onSuccess(ApiCall call, ApiResponse response) {
    }

    @Override
    default void e(c_2 call, Throwable t) {
        onFailure(call, t);
    }

    @Override
    default void l(c_2 call, T_2 response) {
        onResponse(call, (ApiResponse) response);
    }
}
