package httpclient;

/**
 * OkHttp's ResponseBody role under the name SessionWrapper casts to.
 */
public abstract class ResponseBody extends okhttp3.ResponseBody {
}
