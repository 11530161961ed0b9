/*
 * Tests ConnectionTracker.bind and unbind against Robolectric's application shadow, which records
 * every connection bound to or unbound from the context. A successful bind returns true and keys
 * the connection in tracker.connections, and unbind removes it and passes it on to the context.
 * Connections that implement UntrackedServiceConnection are bound but never recorded. Binds the
 * platform refuses return false and leave the map empty.
 */
package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import app.common.UntrackedServiceConnection;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionTrackerTest {
    /**
     * The callbacks do nothing, because the tests only look at which objects the tracker and the
     * context hold.
     */
    private static class Connection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * This is the same no-op connection, marked with UntrackedServiceConnection so the tracker
     * leaves it out of its map.
     */
    private static class Untracked extends Connection implements UntrackedServiceConnection {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectionTracker tracker = new ConnectionTracker();
    /**
     * Targets a component inside the test app itself, so bindService succeeds unless the shadow is
     * told otherwise.
     */
    private final Intent ownService = new Intent().setComponent(new ComponentName(app, "uk.co.torvotix.my_orders.geocode.FetchAddressIntentService"));

    @Test
    public void bindsAndUnbindsAServiceOfTheApp() {
        ServiceConnection connection = new Connection();

        assertTrue(tracker.bind(app, "test", ownService, connection, Context.BIND_AUTO_CREATE, null));
        assertEquals(Collections.singleton(connection), tracker.connections.keySet());
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(connection));

        tracker.unbind(app, connection);
        assertTrue(tracker.connections.isEmpty());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));

        // The untracked connection binds successfully, yet the map stays empty.
        assertTrue(tracker.bind(app, "test", ownService, new Untracked(), Context.BIND_AUTO_CREATE, null));
        assertTrue(tracker.connections.isEmpty());
    }

    @Test
    public void refusedBindsLeaveNothingTracked() {
        ServiceConnection connection = new Connection();
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.example.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        // FLAG_STOPPED marks the installed package as stopped. Binding to its service then returns
        // false, and the connection never reaches the context's bound list.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        Intent intent = new Intent().setComponent(new ComponentName(stopped.packageName, "com.example.stopped.Service"));
        assertFalse(tracker.bind(app, "test", intent, connection, Context.BIND_AUTO_CREATE, null));
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(connection));

        // Declaring the app's own component unbindable makes the context refuse the bind, so the
        // tracker records nothing.
        shadowOf(app).declareComponentUnbindable(ownService.getComponent());
        assertFalse(tracker.bind(app, "test", ownService, connection, Context.BIND_AUTO_CREATE, null));
        assertTrue(tracker.connections.isEmpty());
    }
}
