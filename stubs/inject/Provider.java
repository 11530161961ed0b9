package inject;

/**
 * Stand-in for a dependency-injection provider: gives the value it provides.
 */
public interface Provider {
    Object get();
}
