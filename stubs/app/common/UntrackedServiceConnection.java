// Stand-in for Play services' (minified) marker of a service connection that the connection tracker does not keep.
package app.common;

import android.content.ServiceConnection;

public interface UntrackedServiceConnection extends ServiceConnection {
}
