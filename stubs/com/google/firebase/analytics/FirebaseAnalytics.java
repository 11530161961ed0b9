package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.g0_2;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Firebase Analytics: one instance per application, whose measurement client (a)
 * keeps the logged events in memory; nothing is sent.
 */
public final class FirebaseAnalytics {
    private static final Map<Context, FirebaseAnalytics> instances = new WeakHashMap<>();

    public final g0_2 a = new g0_2();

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
