package lifecycle;

/**
 * Stand-in for Google Play services' lifecycle delegate type.
 */
public interface LifecycleDelegate {
}
