package sessions;

/**
 * Stand-in for a Firebase sessions event.
 */
public class SessionEvent {
}
