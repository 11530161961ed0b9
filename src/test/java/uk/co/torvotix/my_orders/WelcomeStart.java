/*
 * Launches WelcomeActivity against a freshly started ShopServer, waits until promotions have
 * loaded or failed, then prints every visible non-empty text depth-first and renders the decor
 * view to a PNG. Native graphics mode is what lets draw produce real pixels. Device is the
 * application that every test here names in @Config, and await is the polling helper they share
 * for answers that arrive on HTTP threads.
 */
package uk.co.torvotix.my_orders;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shop.ShopServer;

/**
 * The README's start command (mvn -q test -Dtest=WelcomeStart) plays the host: a device with an
 * ANDROID_ID, the shop stand-in on 127.0.0.1, and the launch of WelcomeActivity, whose texts it
 * prints before saving the screen to target/welcome.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WelcomeStart.Device.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeStart {

    /** The app on a device that has an ANDROID_ID, which its encrypted settings are keyed on. */
    public static class Device extends MyOrders {
        @Override
        protected void attachBaseContext(Context base) {
            // super runs first so that the base context exists before getContentResolver is used.
            super.attachBaseContext(base);
            // Writing the ID here, before the app's onCreate runs, means whatever the app derives
            // from ANDROID_ID finds a value on its first read.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "host-device");
        }
    }

    @Test
    public void start() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // The promotions answer comes on an HTTP thread and is handed to the main thread.
            await(() -> activity.viewPager.getAdapter() != null
                    || activity.loadingLayout.getVisibility() == View.VISIBLE);
            // Past the screen's 1.5 s fade-in.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            View screen = activity.getWindow().getDecorView();
            print(screen);
            // The bitmap matches the laid-out decor view; a zero width or height would make
            // createBitmap throw IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must already
            // exist or the stream cannot be opened.
            try (OutputStream out = new FileOutputStream("target/welcome.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            shop.stop();
        }
    }

    /** Runs the main looper until the condition holds (an HTTP answer reached the main thread), for up to 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once.
        // Each round sleeps so HTTP threads can post their answers, then idles to run what they
        // posted; 200 rounds of 50 ms make about 10 s. On timeout it returns quietly, and the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the rest print in depth-first order, each view before its
        // children in child-index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
