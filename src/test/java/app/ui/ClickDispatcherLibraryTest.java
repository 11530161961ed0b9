/*
 * Drives ClickDispatcher against real AppCompat, Material and dialog objects, pairing each integer
 * code with one target. Code 13 finishes a support ActionMode, 14 collapses a Toolbar's expanded
 * action view, 15 toggles a MaterialCalendar selector and 99 handles dialog button clicks. Each
 * test builds its target, calls onClick and asserts the target's resulting state.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.datepicker.MaterialCalendar;

import dialog.DialogController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickDispatcherLibraryTest {
    /**
     * setup() takes the activity through creation and resume, so action modes, toolbars and
     * dialogs have a live window.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void actionModeCloseButtonFinishesTheMode() {
        boolean[] destroyed = {false};
        ActionMode mode = activity.startSupportActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode m, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode m, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode m, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode m) { destroyed[0] = true; }
        });

        // onClick receives null, since this code does not need the clicked view. Finishing the
        // mode reaches onDestroyActionMode.
        new ClickDispatcher(13, mode).onClick(null);

        assertTrue(destroyed[0]);
    }

    @Test
    public void toolbarCollapseButtonCollapsesTheExpandedActionView() {
        Toolbar toolbar = new Toolbar(activity);
        MenuItem item = toolbar.getMenu().add("Search").setActionView(new View(activity));
        // Without SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW the item has no collapsible action view, and
        // expandActionView would leave it collapsed.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        item.expandActionView();
        assertTrue(toolbar.hasExpandedActionView());

        new ClickDispatcher(14, toolbar).onClick(null);

        assertFalse(toolbar.hasExpandedActionView());
        assertFalse(item.isActionViewExpanded());
    }

    @Test
    public void calendarHeaderToggleSwitchesBetweenYearsAndDays() {
        MaterialCalendar calendar = new MaterialCalendar();
        calendar.calendarSelector = 2;
        ClickDispatcher toggle = new ClickDispatcher(15, calendar);

        // Each click flips the selector between 2 and 1: 2 becomes 1, then 1 returns to 2.
        toggle.onClick(null);
        assertEquals(1, calendar.calendarSelector);
        toggle.onClick(null);
        assertEquals(2, calendar.calendarSelector);
    }

    @Test
    public void alertButtonSendsACopyOfItsMessageThenDismisses() {
        List<Integer> handled = new ArrayList<>();
        List<Object> objects = new ArrayList<>();
        DialogController controller = new DialogController();
        controller.handler = new Handler(Looper.getMainLooper(), msg -> {
            handled.add(msg.what);
            objects.add(msg.obj);
            return true;
        });
        controller.dialog = new Dialog(activity);
        controller.firstButton = new View(activity);
        controller.secondButton = new View(activity);
        // Only the first button carries a message, with what set to BUTTON_POSITIVE and obj set to
        // "ok".
        controller.firstButtonMessage = controller.handler.obtainMessage(DialogInterface.BUTTON_POSITIVE, "ok");
        ClickDispatcher handler = new ClickDispatcher(99, controller);

        // The first button can be clicked twice because each click sends a copy of
        // firstButtonMessage. Every click on either button then sends a message with what 1
        // carrying the dialog, which gives the five handled codes in this order.
        handler.onClick(controller.firstButton);
        handler.onClick(controller.firstButton);
        handler.onClick(controller.secondButton);
        // The messages wait in the main Looper's queue until idle() runs them, so nothing is
        // handled during the clicks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, 1, DialogInterface.BUTTON_POSITIVE, 1, 1), handled);
        // Index 2 is the copy sent by the second click, which still holds "ok". Index 4 is the
        // last what-1 message, which holds the dialog.
        assertEquals("ok", objects.get(2));
        assertSame(controller.dialog, objects.get(4));
    }
}
