package compat;

/**
 * Stand-in for the implementation a compat helper picks on Android 9 (API 28) and newer.
 */
public class PlatformImpl {
    public final int kind;

    public PlatformImpl(int kind) {
        this.kind = kind;
    }
}
