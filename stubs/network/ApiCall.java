package network;

/**
 * Retrofit's Call role under the name SessionWrapper uses; B7.c_2 is the call.
 */
public interface ApiCall {
}
