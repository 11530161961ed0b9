package fallback;

/**
 * Stand-in for the implementation a compat helper picks before Android 9 (API 28).
 */
public class LegacyImpl {
    public final int kind;

    public LegacyImpl(int kind) {
        this.kind = kind;
    }
}
