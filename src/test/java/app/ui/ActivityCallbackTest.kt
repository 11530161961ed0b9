/*
 * Exercises ActivityCallback through constructors that select unrelated roles: appending visited
 * values to a StringBuilder, closing a toolbar host's action menu, deciding text direction,
 * writing JSON into a JsonTextBuffer and tracking a running flag. Robolectric supplies the
 * Activity, PopupWindow, MenuBuilder and main Looper that these roles touch.
 */
package app.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.view.WindowCallbackWrapper
import androidx.appcompat.view.menu.MenuBuilder
import compat.ToolbarMenuHost
import json.JsonTextBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import text.TextDirectionAlgorithm
import values.ValueEntry

/** ActivityCallback's roles other than the API callbacks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityCallbackTest {
    @Test
    fun visitorWritesCommaSeparatedValues() {
        val text = StringBuilder()
        val visitor = ActivityCallback(text, true, 0)
        // Each visit appends its value with ", " between values, and none before the first or
        // after the last, which gives "1, 2, 3".
        listOf(1, 2, 3).forEach { visitor.visit(ValueEntry(), it) }
        assertEquals("1, 2, 3", text.toString())
    }

    @Test
    fun closingTheActionMenuDismissesPopupsAndTellsTheWindowOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()
        lateinit var callback: ActivityCallback
        val host = ToolbarMenuHost(object : WindowCallbackWrapper(activity) {
            override fun onPanelClosed(featureId: Int, menu: Menu) {
                events += "closed $featureId"
                // onPanelClosed calls back into onCloseMenu, and the single "closed 108" event
                // later shows that this re-entry does not report the close a second time.
                callback.onCloseMenu(menu as MenuBuilder, true)
            }

            override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
                events += "opened $featureId"
                return false
            }
        })
        val popup = PopupWindow(View(activity), 10, 10)
        popup.showAtLocation(activity.window.decorView, Gravity.NO_GRAVITY, 0, 0)
        val presenter = ToolbarMenuHost.MenuPresenter()
        // An open overflow and a shown action-button popup give onCloseMenu two things to dismiss,
        // and both are checked after the call.
        presenter.overflowShowing = true
        presenter.actionButtonPopup = ToolbarMenuHost.SubMenuPopup(popup)
        host.decorToolbar.toolbar.menuView = ToolbarMenuHost.ActionMenu().apply { this.presenter = presenter }
        callback = ActivityCallback(1, host)
        val menu = MenuBuilder(activity)

        callback.onCloseMenu(menu, true)
        assertFalse(presenter.overflowShowing)
        assertFalse(popup.isShowing)
        assertFalse(callback.isRunning())
        // onOpenSubMenu returns true and reports an open with the same feature id that the close
        // used.
        assertTrue(callback.onOpenSubMenu(menu))
        assertEquals(listOf("closed 108", "opened 108"), events)
    }

    @Test
    fun textDirectionFollowsTheConsumerElseTheFlag() {
        // A consumer result of 0 gives right-to-left even with the flag false, and 1 gives
        // left-to-right even with the flag true. A result of 2 gives true here, where the flag is
        // also true, and a null consumer with a false flag gives false.
        assertTrue(ActivityCallback(TextDirectionAlgorithm { _, _ -> 0 }, false).isRtl(0, "abc"))
        assertFalse(ActivityCallback(TextDirectionAlgorithm { _, _ -> 1 }, true).isRtl(3, "abc"))
        assertTrue(ActivityCallback(TextDirectionAlgorithm { _, _ -> 2 }, true).isRtl(1, "abc"))
        assertFalse(ActivityCallback(null as TextDirectionAlgorithm?, false).isRtl(0, "abc"))
        val check = ActivityCallback(TextDirectionAlgorithm { _, _ -> 0 }, false)
        // Offset 3 on "abc" is accepted but 4 and -1 are not, so valid offsets run from 0 to the
        // text length inclusive; null text is rejected too.
        assertThrows(IllegalArgumentException::class.java) { check.isRtl(4, "abc") }
        assertThrows(IllegalArgumentException::class.java) { check.isRtl(-1, "abc") }
        assertThrows(IllegalArgumentException::class.java) { check.isRtl(0, null) }
    }

    @Test
    fun jsonWriterQuotesAndEscapesStrings() {
        val buffer = JsonTextBuffer()
        val writer = ActivityCallback(2, buffer)
        writer.writeChar('{')
        writer.writeJsonString("name")
        writer.writeChar(':')
        writer.writeJsonString("a\"b\\c\nd\u0001é tail")
        writer.writeChar(',')
        writer.writeString("\"n\":")
        writer.writeLong(-12L)
        writer.writeChar('}')
        assertEquals("""{"name":"a\"b\\c\nd\u0001é tail","n":-12}""", buffer.toString())
    }

    @Test
    fun runningFlagFollowsMarksAndTheWorkerThread() {
        // The flag starts false and follows markRunning and markStopped directly.
        val flag = ActivityCallback(5, null)
        assertFalse(flag.isRunning())
        flag.markRunning()
        assertTrue(flag.isRunning())
        flag.markStopped()
        assertFalse(flag.isRunning())

        val main = ActivityCallback()
        // An instance built with no arguments targets the main Looper and reports not running on
        // the test's main thread.
        assertSame(Looper.getMainLooper(), main.target)
        assertFalse(main.isRunning())
        var onWorker = false
        // A fresh instance built on this named worker thread reports running, unlike the
        // main-thread instance. join makes the result visible before the assertion.
        val worker = Thread({ onWorker = ActivityCallback().isRunning() }, "IntentService[orders]")
        worker.start()
        worker.join()
        assertTrue(onWorker)
    }
}
