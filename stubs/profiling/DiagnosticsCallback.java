package profiling;

import java.io.Serializable;

/**
 * Stand-in for the profile installer's diagnostics callback: told the result code of a profile
 * install, with its cause if any.
 */
public interface DiagnosticsCallback {
    void onResultReceived(int code, Serializable cause);
}
