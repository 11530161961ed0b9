package v6;

import okhttp3.HttpUrl;

/**
 * Stand-in for OkHttp's HttpUrl.Builder under its minified name: parses an absolute URL.
 */
public final class m_2 {

    private HttpUrl url;

    /**
     * Parses input, which must be an absolute http or https URL; the base is not used.
     */
    public m_2 e(n_2 base, String input) {
        url = HttpUrl.get(input);
        return this;
    }

    public n_2 a() {
        return new n_2(url);
    }
}
