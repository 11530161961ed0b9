package service;

/**
 * Stand-in for a Google Play services client connected to its service.
 */
public class ServiceClient {
    private final Object service;

    public ServiceClient(Object service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
