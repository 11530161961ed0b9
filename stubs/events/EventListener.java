package events;

/**
 * Stand-in for a Google measurement event listener (the type registered with the measurement
 * client).
 */
public interface EventListener {
}
