/*
 * Tests the roles SessionWrapper plays over library and platform services, each chosen by the
 * constructor argument. A profile installer result becomes an ordered broadcast's result code, and
 * the emoji load state is exposed as a snapshot state. Measurement listeners register once and
 * retry through the client, and session events go to a transport. Deferred actions run once,
 * prefetch requests share a single view post, and a parcel request is sent over a binder before
 * the task completes. Work posted to the main looper only runs when idle() is called, so the tests
 * call it before reading results.
 */
package app.session

import analytics.MeasurementSource
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.gms.internal.measurement.H1_2
import com.google.android.gms.internal.measurement.MeasurementService
import com.google.android.gms.internal.measurement.EventListenerWrapper
import com.google.android.gms.internal.measurement.MeasurementClient
import common.ParcelableRequest
import deferred.DeferredHelper
import events.EventListener
import inject.Provider
import lifecycle.LifecycleDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import prefetch.EmptyPrefetchHandle
import prefetch.PrefetchRequest
import prefetch.Prefetcher
import service.ServiceClient
import service.ServiceProxy
import sessions.SessionEvent
import tasks.TaskSource
import com.google.android.datatransport.Priority
import transportruntime.TransportFactoryImpl
import java.io.IOException

/** SessionWrapper's roles over library services: profile installer, emoji, measurement, transport, tasks, binder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionWrapperServicesTest {
    /**
     * Runs every task queued on the paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    class InstallReceiver : ProfileInstallReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // The code from the broadcast is handed over together with an IOException for the
            // installer to report.
            SessionWrapper(this).onResultReceived(intent!!.getIntExtra("code", 0), IOException("disk"))
        }
    }

    @Test
    fun profileInstallResultBecomesTheBroadcastResult() {
        val context = RuntimeEnvironment.getApplication()
        context.registerReceiver(InstallReceiver(), IntentFilter("install"), Context.RECEIVER_NOT_EXPORTED)
        val codes = mutableListOf<Int>()
        val last = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                codes += resultCode
            }
        }
        // Each ordered broadcast ends at last, which reads the result code the wrapper set. Codes
        // 7 and 1 come through unchanged and in order.
        for (code in listOf(7, 1)) {
            context.sendOrderedBroadcast(Intent("install").putExtra("code", code), null, last, null, 0, null, null)
            idle()
        }
        assertEquals(listOf(7, 1), codes)
        // Only one of the two results is logged as an error, and that log entry carries the
        // IOException.
        val errors = ShadowLog.getLogsForTag("ProfileInstaller").filter { it.type == Log.ERROR }
        assertEquals(listOf("RESULT_IO_EXCEPTION"), errors.map { it.msg })
        assertTrue(errors[0].throwable is IOException)
    }

    /**
     * Keeps the load callback so the test decides when and how loading ends.
     */
    private class Loader : EmojiCompat.MetadataRepoLoader {
        var callback: EmojiCompat.MetadataRepoLoaderCallback? = null

        override fun load(loaderCallback: EmojiCompat.MetadataRepoLoaderCallback) {
            callback = loaderCallback
        }
    }

    @Test
    fun emojiLoadStateFollowsEmojiCompat() {
        val loader = Loader()
        EmojiCompat.reset(object : EmojiCompat.Config(loader) {})
        val owner = SessionWrapper()
        val loaded = owner.installProfile()
        // Until the loader reports back, the state is false.
        assertEquals(false, loaded.value)
        loader.callback!!.onLoaded(MetadataRepo.create(Typeface.DEFAULT))
        idle()
        // The wrapper's value holds this same state, and a wrapper made after loading starts at
        // true.
        assertEquals(true, loaded.value)
        assertEquals(true, (owner.value as State<Any?>).value)
        assertEquals(true, SessionWrapper().installProfile().value)

        val failing = Loader()
        EmojiCompat.reset(object : EmojiCompat.Config(failing) {})
        val failed = SessionWrapper()
        val state = failed.installProfile()
        // A failed load leaves both the returned state and the wrapper's own state false.
        failing.callback!!.onFailed(IOException("font"))
        idle()
        assertEquals(false, state.value)
        assertEquals(false, (failed.value as State<Any?>).value)
    }

    @Test
    fun measurementIsFetchedAndListenersRegisterOnce() {
        val measurement = H1_2(null)
        // fetchMeasurement returns whatever object the source supplies.
        assertSame(measurement, SessionWrapper(MeasurementSource { measurement }).fetchMeasurement())

        val client = MeasurementClient()
        val registered = mutableListOf<EventListenerWrapper>()
        // The service stub records each listener wrapper it is asked to register.
        client.h = MeasurementService { registered += it }
        val listener = object : EventListener {}
        SessionWrapper(client).registerEventListener(listener)
        SessionWrapper(client).registerEventListener(listener)
        // Two wrappers registering the same listener give one client entry and one service call,
        // and the original listener sits inside the wrapper.
        assertEquals(1, client.e.size)
        assertSame(listener, registered.single().listener)
    }

    @Test
    fun failedRegistrationIsRetriedThroughTheClientQueue() {
        val client = MeasurementClient()
        var calls = 0
        // The first service call throws RemoteException. The retry through the client queue brings
        // the count to 2, and the client logs a warning under its tag.
        client.h = MeasurementService { if (calls++ == 0) throw RemoteException("busy") }
        SessionWrapper(client).registerEventListener(object : EventListener {})
        assertEquals(2, calls)
        assertTrue(ShadowLog.getLogsForTag(client.a).any { it.type == Log.WARN })
    }

    @Test
    fun sessionEventIsScheduledOnTheSessionsTransport() {
        val factory = TransportFactoryImpl()
        val event = SessionEvent()
        SessionWrapper(Provider { factory }).reportSession(event)
        // reportSession opens exactly one transport and schedules the event on it as the payload,
        // with default priority and JSON encoding.
        val transport = factory.transports.single()
        assertEquals("FIREBASE_APPQUALITY_SESSION", transport.name)
        assertEquals("json", transport.encoding.name)
        assertSame(event, transport.events.single().payload)
        assertEquals(Priority.DEFAULT, transport.events.single().priority)
    }

    @Test
    fun deferredActionsRunOnceWithTheNewDelegate() {
        val helper = DeferredHelper()
        val seen = mutableListOf<Any?>()
        // Two queued actions each record the helper's delegate at the moment they run.
        repeat(2) { helper.pendingActions += Runnable { seen += helper.delegate } }
        helper.savedState = Bundle()
        val response = object : LifecycleDelegate {}
        // The first reset sets the delegate and drains the queue, and the second finds nothing
        // left to run. Each action therefore sees the new delegate exactly once, and the saved
        // state is dropped.
        SessionWrapper(helper).resetListeners(response)
        SessionWrapper(helper).resetListeners(response)
        assertEquals(listOf<Any?>(response, response), seen)
        assertNull(helper.savedState)
    }

    @Test
    fun prefetchRequestsQueueAndPostOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var posts = 0
        // Counts posts on the view so the test can see that two requests share one post.
        val view = object : View(activity) {
            override fun post(action: Runnable?): Boolean {
                posts++
                return super.post(action)
            }
        }
        // The view is attached to a live activity so that post schedules work on the main looper.
        activity.setContentView(view)
        idle()
        val prefetcher = Prefetcher(view)
        val queue = SessionWrapper(mutableStateOf(prefetcher, structuralEqualityPolicy()))
        val first = queue.postTask(16L, 0) as PrefetchRequest
        val second = queue.postTask(16L, 1) as PrefetchRequest
        assertEquals(listOf(first, second), prefetcher.requests)
        // Both requests wait in the prefetcher's list behind a single post.
        assertEquals(1, posts)
        idle()
        assertTrue(first.prefetched && second.prefetched)
        // Idling runs that one post, which serves both requests and clears the scheduled flag.
        assertFalse(prefetcher.scheduled)
        val none = SessionWrapper(mutableStateOf(null, structuralEqualityPolicy()))
        // With no prefetcher in the state, postTask returns the shared empty handle.
        assertSame(EmptyPrefetchHandle.INSTANCE, none.postTask(16L, 2))
    }

    @Test
    fun remoteCallIsOneWayThenCompletesTheTask() {
        val received = mutableListOf<Any?>()
        val binder = object : Binder() {
            // Checks the interface token, then records the code, the flags and the first int. When
            // that int is 1 a bundle follows, and its k entry is recorded too.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("orders.IService")
                received.addAll(listOf(code, flags, data.readInt()))
                if (received.last() == 1) received.add(data.readBundle(javaClass.classLoader)?.getString("k"))
                return true
            }
        }
        val client = ServiceClient(ServiceProxy(binder, "orders.IService"))
        val source = TaskSource()
        SessionWrapper(ParcelableRequest(Bundle().apply { putString("k", "v") })).accept(client, source)
        SessionWrapper().accept(client, TaskSource())
        // The first call sends code 1 with flags 1 (the one-way flag), then a 1 marking a bundle
        // whose k is v. The call with no request sends 0 and no bundle.
        assertEquals(listOf<Any?>(1, 1, 1, "v", 1, 1, 0), received)
        // The task source completes once the one-way call returns.
        assertTrue(source.task.isComplete)
    }
}
