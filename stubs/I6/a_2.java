package I6;

import A6.g_2;

import v6.o_2;
import v6.p;
import v6.z_2;

/**
 * Stand-in for OkHttp's HttpLoggingInterceptor under its minified name. The level a is the
 * unboxed enum (1 = NONE, the only level set), so it logs nothing and passes the request on.
 */
public final class a_2 implements p {

    public int a;

    @Override
    public z_2 intercept(o_2 chain) {
        g_2 realChain = (g_2) chain;
        return realChain.b(realChain.f);
    }
}
