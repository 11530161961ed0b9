package sessions;

/**
 * Stand-in for the transformer a Firebase sessions transport is given for its events.
 */
public class SessionEventEncoder {
    public final int kind;
    public final Object owner;

    public SessionEventEncoder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
