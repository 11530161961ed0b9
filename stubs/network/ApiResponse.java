package network;

import B7.T_2;

/**
 * Retrofit's Response role under the name SessionWrapper uses: raw is the httpclient.RawResponse,
 * body the read body.
 */
public class ApiResponse extends T_2 {

    public final Object raw;

    public final Object body;

    public ApiResponse(Object raw, Object body) {
        super(raw, body);
        this.raw = raw;
        this.body = body;
    }
}
