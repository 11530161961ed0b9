package remote;

/**
 * Stand-in for a Google Play services remote call: makes the call through the client (request)
 * and completes the task source (response).
 */
public interface RemoteCall {
    void accept(Object request, Object response);
}
