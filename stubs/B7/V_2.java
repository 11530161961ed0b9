package B7;

import D7.a_2;
import D7.f_2;
import D7.i_2;
import D7.o_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import v6.n_2;
import v6.u_2;

/**
 * Stand-in for Retrofit under its minified name. Real Retrofit reads only its own annotations, so
 * b returns a proxy that reads the D7 ones (f_2 GET, o_2 POST, i_2 header, a_2 JSON body) and
 * makes each call through a real Retrofit built on the given client, base URL and Gson.
 */
public final class V_2 {

    /**
     * The two kinds of request the API interfaces make, resolved against the base URL.
     */
    private interface Http {
        @GET
        Call<ResponseBody> get(@Url String path, @HeaderMap Map<String, String> headers);

        @POST
        Call<ResponseBody> post(@Url String path, @HeaderMap Map<String, String> headers, @Body RequestBody body);
    }

    private final Retrofit retrofit;
    private final Http http;
    private Executor executor = Runnable::run;

    public V_2(u_2 client, n_2 baseUrl, List converterFactories, List callAdapterFactories) {
        // Callbacks are moved to the executor of B7.p once the body has been read.
        Retrofit.Builder builder = new Retrofit.Builder().client(client.client).baseUrl(baseUrl.url)
                .callbackExecutor(Runnable::run);
        for (Object factory : converterFactories) {
            if (factory instanceof C7.a_2) {
                builder.addConverterFactory(((C7.a_2) factory).factory);
            }
        }
        for (Object factory : callAdapterFactories) {
            if (factory instanceof p) {
                executor = ((p) factory).executor;
            }
        }
        retrofit = builder.build();
        http = retrofit.create(Http.class);
    }

    public Object b(Class service) {
        return Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
                (proxy, method, args) -> call(method, args == null ? new Object[0] : args));
    }

    private c_2<?> call(Method method, Object[] args) throws Exception {
        Map<String, String> headers = new LinkedHashMap<>();
        RequestBody body = null;
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Type[] parameterTypes = method.getGenericParameterTypes();
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof i_2 && args[i] != null) {
                    headers.put(((i_2) annotation).value(), String.valueOf(args[i]));
                } else if (annotation instanceof a_2) {
                    body = retrofit.<Object>requestBodyConverter(parameterTypes[i], parameterAnnotations[i],
                            method.getAnnotations()).convert(args[i]);
                }
            }
        }
        Type resultType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        f_2 get = method.getAnnotation(f_2.class);
        Call<ResponseBody> call = get != null
                ? http.get(get.value(), headers)
                : http.post(method.getAnnotation(o_2.class).value(), headers, body);
        return new c_2<>(call, retrofit.responseBodyConverter(resultType, method.getAnnotations()), executor);
    }
}
