package transport;

/**
 * Stand-in for data-transport event priorities.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
