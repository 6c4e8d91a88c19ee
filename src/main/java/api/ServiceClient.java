/*
 * Holds one service object, fixed at construction, and returns it unchanged.
 */
package api;

public class ServiceClient {
    private final Object service;

    public ServiceClient(Object service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
