package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.LogEventTask;
import com.google.android.gms.internal.measurement.MeasurementClient;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Firebase Analytics: one instance per application, whose measurement client keeps
 * the logged events in memory; nothing is sent.
 */
public final class FirebaseAnalytics {
    private static final Map<Context, FirebaseAnalytics> instances = new WeakHashMap<>();

    public final MeasurementClient measurementClient = new MeasurementClient();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        FirebaseAnalytics analytics = instances.get(app);
        if (analytics == null) {
            analytics = new FirebaseAnalytics();
            instances.put(app, analytics);
        }
        return analytics;
    }

    /** Logs an event with its parameters; the measurement client keeps it. */
    public void logEvent(String name, Bundle params) {
        measurementClient.runTask(new LogEventTask(measurementClient, null, name, params, false));
    }

    public static final class Param {
        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";
        public static final String PAYMENT_TYPE = "payment_type";
        public static final String INDEX = "index";
    }

    public static final class Event {
        public static final String BEGIN_CHECKOUT = "begin_checkout";
    }
}
