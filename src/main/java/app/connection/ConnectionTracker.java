/*
 * Process-wide singleton that binds and unbinds services and keeps each tracked ServiceConnection
 * in a concurrent map, so unbind can pass back the registered instance. bind refuses packages in
 * the stopped state and hands UntrackedServiceConnection objects straight to the Context. It adds
 * the map entry before binding and drops it if binding fails or throws.
 */
package app.connection;

import app.common.Checks;
import app.common.UntrackedServiceConnection;

import app.pm.PackageWrappers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ConnectionTracker {
    /**
     * Used only to guard the first creation of instance; volatile lets the unlocked null check see
     * a fully built tracker.
     */
    public static final Object lock = new Object();
    public static volatile ConnectionTracker instance;
    /**
     * Each connection maps to itself, so for equal keys the value stays the first instance
     * registered, and unbind passes that instance back.
     */
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = new ConcurrentHashMap<>();

    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        Checks.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    /**
     * Returns bindService's result, or false for a stopped target package or a failed bind. source
     * appears only in the duplicate-binding warning.
     */
    public final boolean bind(Context context, String source, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // 0x200000: the target package is in the stopped state
                if ((PackageWrappers.forContext(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        // Untracked connections never enter the map, so their unbind also goes straight to the
        // Context.
        if (serviceConnection instanceof UntrackedServiceConnection) {
            if (executor == null) {
                executor = null;
            }
            if (Build.VERSION.SDK_INT < 29 || executor == null) {
                return context.bindService(intent, serviceConnection, flags);
            }
            return context.bindService(intent, flags, executor, serviceConnection);
        }
        // putIfAbsent keeps any existing equal entry; the warning fires only when that entry is a
        // different object, not when the same instance binds again.
        ServiceConnection putIfAbsent = this.connections.putIfAbsent(serviceConnection, serviceConnection);
        if (putIfAbsent != null && serviceConnection != putIfAbsent) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", new Object[]{serviceConnection, source, intent.getAction()}));
        }
        if (executor == null) {
            executor = null;
        }
        try {
            // The executor overload needs API 29; below that, or with no executor, the
            // three-argument bindService is called.
            if (Build.VERSION.SDK_INT < 29 || executor == null) {
                if (!context.bindService(intent, serviceConnection, flags)) {
                    this.connections.remove(serviceConnection, serviceConnection);
                    return false;
                }
            } else if (!context.bindService(intent, flags, executor, serviceConnection)) {
                this.connections.remove(serviceConnection, serviceConnection);
                return false;
            }
            return true;
        } catch (Throwable throwable) {
            this.connections.remove(serviceConnection, serviceConnection);
            throw throwable;
        }
    }

    /**
     * Swallows the three caught exception kinds in every branch, so unbinding a connection that is
     * not bound does not throw.
     */
    public final void unbind(Context context, ServiceConnection serviceConnection) {
        boolean untracked = serviceConnection instanceof UntrackedServiceConnection;
        if (!untracked && this.connections.containsKey(serviceConnection)) {
            try {
                // Unbinds the stored instance, which may be an equal but different object from the
                // argument; the finally drops the entry even if unbinding throws.
                context.unbindService(this.connections.get(serviceConnection));
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                // ignored
            } finally {
                this.connections.remove(serviceConnection);
            }
        } else if (!untracked) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                // ignored
            }
        } else {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                // ignored
            }
        }
    }
}
