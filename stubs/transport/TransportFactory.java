package transport;

/**
 * Stand-in for a data-transport factory type.
 */
public interface TransportFactory {
}
