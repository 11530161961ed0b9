package reflection;

/**
 * Stand-in for a JSON mapper's object constructor: makes a new instance.
 */
public interface ObjectConstructor {
    Object construct();
}
