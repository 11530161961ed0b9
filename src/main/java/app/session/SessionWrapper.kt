/*
 * Wraps one untyped value and gives it many roles: each method casts value to the type its role
 * needs, so the wrapper must be built around the right kind of object, and a mismatch fails with
 * ClassCastException. Its largest role is an ASN.1 writer, whose tag, length and constructed
 * methods send their bytes through writeByte and writeRaw to an OutputStream. encodeObject hands
 * each element to the element's own encode, with this writer as the target. Other methods read
 * settings from a Bundle, handle network, install and key callbacks, and keep an integer max-heap
 * in a list.
 */
package app.session

import analytics.MeasurementSource
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import android.util.SparseArray
import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.emoji2.text.EmojiCompat
import androidx.profileinstaller.ProfileInstallReceiver
import asn1.Asn1Encodable
import asn1.Asn1Primitive
import asn1.EncodingOutputStream
import callbacks.TransportCallback
import com.google.android.gms.internal.measurement.H1_2
import com.google.android.gms.internal.measurement.EventListenerWrapper
import com.google.android.gms.internal.measurement.MeasurementClient
import com.google.android.gms.internal.measurement.RegisterListenerTask
import common.ParcelableRequest
import app.common.Checks as Preconditions
import compat.PlatformImpl
import deferred.DeferredHelper
import emoji.LoadCallback
import events.EventListener
import fallback.LegacyImpl
import inject.Provider
import input.KeyMapping
import input.MappedKeys
import keys.Key
import keys.toKey
import lazylayout.ListState
import lifecycle.LifecycleDelegate
import prefetch.EmptyPrefetchHandle
import prefetch.PrefetchHandle
import prefetch.PrefetchRequest
import prefetch.Prefetcher
import profiling.DiagnosticsCallback
import reflection.ObjectConstructor
import remote.RemoteCall
import service.ServiceClient
import service.ServiceProxy
import sessions.SessionEvent
import sessions.SessionEventEncoder
import settings.SettingsProvider
import state.FixedState
import prefs.AppPreferences
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import tasks.TaskSource
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.TransportFactory
import transportruntime.TransportFactoryImpl
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.Serializable
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Collections
import java.util.Enumeration
import java.util.HashSet
import java.util.Optional
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.ui.DeliveryFragment
import uk.co.torvotix.my_orders.WelcomeActivity
import uk.co.torvotix.my_orders.models.Loyalty.Loyalty

open class SessionWrapper(value: Any?) : Converter<ResponseBody, Optional<*>>, RemoteCall, Callback<Loyalty>, KeyMapping, SettingsProvider,
    DiagnosticsCallback, ObjectConstructor {
    @JvmField
    var value: Any? = value

    constructor(delegate: LifecycleDelegate) : this(delegate as Any?) {
        Preconditions.checkNotNull(delegate)
    }

    /**
     * Picks the wrapped object by kind: 7 is a Compose state holding null, read by postTask. 8 is
     * split at SDK 28. 21 is a list for the heap methods, 22 is a sparse array of capacity 10, and
     * 24 is a loaded Android keystore. Any other kind gives an empty hash set for
     * getUnmodifiableSet.
     */
    constructor(kind: Int) : this(null as Any?) {
        when (kind) {
            7 -> value = mutableStateOf(null, structuralEqualityPolicy())
            8 -> value = if (Build.VERSION.SDK_INT >= 28) PlatformImpl(2) else LegacyImpl(2)
            21 -> value = ArrayList<Any>()
            22 -> value = SparseArray<Any>(10)
            24 -> {
                value = null
                if (Build.VERSION.SDK_INT < 23) {
                    throw IllegalStateException("need Android Keystore on Android M or newer")
                }
                // Any security or I/O failure from getInstance or load is rethrown as
                // IllegalStateException, so construction fails.
                try {
                    val keyStore = KeyStore.getInstance("AndroidKeyStore")
                    value = keyStore
                    keyStore.load(null)
                } catch (e1: GeneralSecurityException) {
                    throw IllegalStateException(e1)
                } catch (e1: IOException) {
                    throw IllegalStateException(e1)
                }
            }
            else -> value = HashSet<Any>()
        }
    }

    constructor(): this(null as Any?)

    companion object {
        const val DEFAULT_FLAGS = 0

        @JvmField
        @Volatile
        var instance: SessionWrapper? = null

        // "DER" and "DL" give an EncodingOutputStream in mode 0 and mode 1, the same modes
        // newDerEncoder and newDlEncoder use. Any other name, lowercase forms included, gives a
        // plain wrapper over the stream.
        @JvmStatic
        fun newEncoder(byteArrayOutputStream: ByteArrayOutputStream, encoding: String): SessionWrapper {
            return if (encoding == "DER") EncodingOutputStream(byteArrayOutputStream, 0)
            else if (encoding == "DL") EncodingOutputStream(byteArrayOutputStream, 1)
            else SessionWrapper(byteArrayOutputStream)
        }
    }


    @Throws(IOException::class)
    open fun writeRaw(out: ByteArray, offset: Int, length: Int) {
        (value as OutputStream).write(out, offset, length)
    }

    /**
     * Each element is encoded explicitly, in enumeration order. An element that is not
     * Asn1Encodable throws ClassCastException.
     */
    @Throws(IOException::class)
    open fun writeEnumeration(enumeration: Enumeration<*>) {
        while (enumeration.hasMoreElements()) {
            encodeObject((enumeration.nextElement() as Asn1Encodable).toAsn1Primitive(), true)
        }
    }

    /**
     * Writes a full tag-length-value: the tag, the byte count of bytes as the length, then the
     * bytes.
     */
    @Throws(IOException::class)
    open fun writeTagged(tagClass: Int, tagNo: Int, constructed: Boolean, bytes: ByteArray) {
        writeTag(tagClass, tagNo, constructed)
        writeLength(bytes.size)
        writeRaw(bytes, 0, bytes.size)
    }

    /**
     * Unlike writeTagged, the tag here is one raw byte, so only the low eight bits of tagNo are
     * written. With constructed false, only the length and the contents go out.
     */
    @Throws(IOException::class)
    open fun writeTaggedPrimitive(tagNo: Int, constructed: Boolean, bytes: ByteArray) {
        if (constructed) {
            writeByte(tagNo)
        }
        writeLength(bytes.size)
        writeRaw(bytes, 0, bytes.size)
    }

    /**
     * Writes the indefinite-length form: an optional tag byte, the 0x80 length marker, each
     * element explicitly tagged, then two zero bytes to end the contents. An empty array gives
     * just the marker and the terminator.
     */
    @Throws(IOException::class)
    open fun writeConstructed(constructed: Boolean, tagNo: Int, elements: Array<Asn1Encodable>) {
        if (constructed) {
            writeByte(tagNo)
        }
        writeByte(128)
        for (element in elements) {
            encodeObject(element.toAsn1Primitive(), true)
        }
        writeByte(0)
        writeByte(0)
    }

    @Throws(IOException::class)
    open fun writeByte(b: Int) {
        (value as OutputStream).write(b)
    }

    /**
     * Lengths up to 127 fit in one byte. Larger ones get a byte of 0x80 plus the count of the
     * big-endian bytes that follow.
     */
    @Throws(IOException::class)
    open fun writeLength(length: Int) {
        if (length > 127) {
            // Counts the bytes needed. For 300, j shifts to 1 and then 0, so size is 2 and the
            // output is 0x82, 0x01, 0x2C.
            var j = length
            var size = 1
            while (true) {
                j = j.ushr(8)
                if (j == 0) {
                    break
                }
                size++
            }
            writeByte((size or 128).toByte().toInt())
            for (i in (size - 1) * 8 downTo 0 step 8) {
                writeByte(length.shr(i).toByte().toInt())
            }
        } else {
            writeByte(length.toByte().toInt())
        }
    }

    /**
     * A null object is rejected with IOException rather than encoded.
     */
    @Throws(IOException::class)
    open fun writeObject(obj: Asn1Encodable?) {
        if (obj != null) {
            encodeObject(obj.toAsn1Primitive(), true)
            return
        }
        throw IOException("null object detected")
    }


    @Throws(IOException::class)
    open fun encodeObject(node: Asn1Primitive, explicit: Boolean) {
        node.encode(this, explicit)
    }

    /**
     * With constructed false no tag is written. Numbers below 31 share one byte with the class
     * bits. Larger numbers write the class with 31, then the number: as one byte when below 128,
     * otherwise in base 128.
     */
    @Throws(IOException::class)
    open fun writeTag(tagClass: Int, tagNo: Int, constructed: Boolean) {
        if (!constructed) {
            return
        }
        if (tagNo < 31) {
            writeByte(tagClass or tagNo)
            return
        }
        writeByte(tagClass or 31)
        if (tagNo < 128) {
            writeByte(tagNo)
            return
        }
        // tag number in base 128, high bit set on every byte but the last
        val stack = ByteArray(5)
        // Fills stack from the end backward, and five slots cover any non-negative Int. For 200,
        // stack[4] is 0x48 and stack[3] is 0x81, and writeRaw sends those two bytes.
        var pos = 4
        stack[pos] = (tagNo and 127).toByte()
        var tagNo2 = tagNo
        do {
            tagNo2 = tagNo2.shr(7)
            pos--
            stack[pos] = (tagNo2 and 127 or 128).toByte()
        } while (tagNo2 > 127)
        writeRaw(stack, pos, 5 - pos)
    }

    /**
     * Each setting returns null when its key is absent, so an unset value can be told apart from
     * false or zero. value must be a Bundle.
     */
    override fun getSessionsEnabled(): Boolean? = (value as Bundle).let {
        if (it.containsKey("firebase_sessions_enabled")) it.getBoolean("firebase_sessions_enabled")
        else null
    }

    override fun getSamplingRate(): Double? = (value as Bundle).let {
        if (it.containsKey("firebase_sessions_sampling_rate")) it.getDouble("firebase_sessions_sampling_rate")
        else null
    }

    /**
     * Stored as whole seconds, so 1800 becomes a 30-minute Duration.
     */
    override fun getSessionsRestartTimeout(): Duration? = (value as Bundle).let {
        if (it.containsKey("firebase_sessions_sessions_restart_timeout"))
            it.getInt("firebase_sessions_sessions_restart_timeout").toDuration(DurationUnit.SECONDS)
        else null
    }

    /**
     * There is nothing to refresh, because the getters read the bundle on every call.
     */
    override suspend fun updateSettings() = Unit

    override fun onResultReceived(resultCode: Int, cause: Serializable?) {
        val resultName =
            when (resultCode) {
                1 -> "RESULT_INSTALL_SUCCESS"
                2 -> "RESULT_ALREADY_INSTALLED"
                3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                4 -> "RESULT_NOT_WRITABLE"
                5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                7 -> "RESULT_IO_EXCEPTION"
                8 -> "RESULT_PARSE_EXCEPTION"
                10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                else -> ""
            }
        // Only codes 6, 7 and 8 are logged, with cause passed as the throwable. Codes with no
        // name, such as 9, map to an empty string. Every code is then stored on the receiver.
        if (resultCode == 6 ||
            resultCode == 7 ||
            resultCode == 8
        ) {
            Log.e("ProfileInstaller", resultName, cause as Throwable?)
        }
        (value as ProfileInstallReceiver).resultCode = resultCode
    }


    /**
     * Both encoders wrap the stream held in value, with modes 0 and 1 matching the "DER" and "DL"
     * cases of newEncoder.
     */
    open fun newDerEncoder(): EncodingOutputStream = EncodingOutputStream(value as OutputStream, 0)

    open fun newDlEncoder(): SessionWrapper = EncodingOutputStream(value as OutputStream, 1)

    /**
     * Falls back to toString when the error has no localized message. The failure is forwarded
     * only if a pending callback is set.
     */
    override fun onFailure(call: Call<Loyalty>, error: Throwable) {
        Log.e("ShopApp", error.localizedMessage ?: error.toString())
        ((value as WelcomeActivity).pendingCallback as DeliveryFragment?)?.onFailure(call, error)
    }

    /**
     * Only a successful response stores the scheme's minimum redemption order value. Failed
     * responses skip that write but are still forwarded.
     */
    override fun onResponse(call: Call<Loyalty>, response: Response<Loyalty>) {
        val successful = response.isSuccessful()
        val activity = value as WelcomeActivity
        if (successful) {
            val loyalty: Loyalty = response.body() as Loyalty
            val orders = activity.myOrdersApp
            val minOrderValue = loyalty.scheme().minRedemptionOrderValue()
            AppPreferences.put(orders, "LOYALTY_REDEMPTION_MIN_ORDER_VALUE", minOrderValue)
        }
        // The loyalty tab then shows the card, or its failure.
        (activity.pendingCallback as DeliveryFragment?)?.onResponse(call, response)
    }

    /**
     * The lock is held only while wrapping the set. The result is a read-only view, not a copy, so
     * later changes to the set show through it.
     */
    open fun getUnmodifiableSet(): MutableSet<*> {
        val value = value as HashSet<*>
        synchronized(value) { return Collections.unmodifiableSet(value) }
    }


    // Adds to a max-heap, skipping a value already at the root or at the end.
    open fun pushHeap(x: Int) {
        // Only the root and the last element are checked, so a duplicate elsewhere is still added.
        // popHeap later drops every copy of the maximum.
        val list = value as MutableList<Int>
        if (list.isNotEmpty() && (list[0] == x || list[list.size - 1] == x)) {
            return
        }

        var pos = list.size

        list.add(x)

        // Sifts up, where the parent of pos is ((pos + 1) >>> 1) - 1. Pushing 8 onto [9, 5, 7]
        // moves 5 to index 3 and stops under 9, leaving [9, 8, 7, 5].
        while (pos > 0) {
            val next = ((pos + 1).ushr(1)) - 1

            val p = list[next]

            if (x > p) {
                list[pos] = p
                pos = next
            } else {
                break
            }

        }

        list[pos] = x
    }

    // Removes and returns the maximum of the heap along with any copies of it.
    open fun popHeap(): Int {
        val list = value as MutableList<Int>
        if (list.size <= 0) {
            error("Set is empty")
        }

        val result = list[0]

        // Repeats while the root still equals the removed maximum, so all its duplicates go in one
        // call. An empty heap has already thrown IllegalStateException through error.
        while (list.isNotEmpty() && list[0] == result) {
            list[0] = list.last()
            list.removeAt(list.size - 1)

            val heapSize = list.size
            val half = list.size.ushr(1)
            var pos = 0

            // Sifts the moved last element down, swapping it with its larger child while that
            // child is bigger; every index below half has a left child. Popping [9, 8, 7, 5] moves
            // 5 to the root and swaps it with 8, leaving [8, 5, 7], and returns 9.
            while (pos < half) {
                val x = list[pos]
                val c1 = ((pos + 1) * 2) - 1
                var c = list[c1]
                val c2 = c1 + 1
                if (c2 < heapSize) {
                    val c2Value = list[c2]
                    if (c2Value > c) {
                        c = c2Value
                        if (c > x) {
                            list[pos] = c
                            list[c2] = x
                            pos = c2
                            continue
                        } else {
                            break
                        }
                    }
                }

                if (c > x) {
                    list[pos] = c
                    list[c1] = x
                    pos = c1
                } else {
                    break
                }

            }
        }

        return result
    }

    override fun map(keyEvent: KeyEvent): Int {
        // Modifier sets are tried from Shift+Ctrl down to Alt, and only the first set that matches
        // is looked up. So Shift+Ctrl with a non-arrow key gives 0, not a Ctrl-only command.
        val command = if (keyEvent.isShiftPressed && keyEvent.isCtrlPressed) {
            val key = keyEvent.toKey()
            when {
                Key.matches(key, MappedKeys.DIRECTION_LEFT) -> 35
                Key.matches(key, MappedKeys.DIRECTION_RIGHT) -> 36
                Key.matches(key, MappedKeys.DIRECTION_UP) -> 38
                Key.matches(key, MappedKeys.DIRECTION_DOWN) -> 37
                else -> 0
            }
        } else if (keyEvent.isCtrlPressed) {
            val key = keyEvent.toKey()
            when {
                Key.matches(key, MappedKeys.DIRECTION_LEFT) -> 4
                Key.matches(key, MappedKeys.DIRECTION_RIGHT) -> 3
                Key.matches(key, MappedKeys.DIRECTION_UP) -> 6
                Key.matches(key, MappedKeys.DIRECTION_DOWN) -> 5
                Key.matches(key, MappedKeys.BACKSLASH) -> 20
                Key.matches(key, MappedKeys.DELETE) -> 23
                Key.matches(key, MappedKeys.BACKSPACE) -> 22
                Key.matches(key, MappedKeys.H) -> 43
                else -> 0
            }
        } else if (keyEvent.isShiftPressed) {
            val key = keyEvent.toKey()
            when {
                Key.matches(key, MappedKeys.MOVE_HOME) -> 33
                Key.matches(key, MappedKeys.MOVE_END) -> 34
                else -> 0
            }
        } else if (keyEvent.isAltPressed) {
            val key = keyEvent.toKey()
            when {
                Key.matches(key, MappedKeys.BACKSPACE) -> 24
                Key.matches(key, MappedKeys.DELETE) -> 25
                else -> 0
            }
        } else 0
        // Zero means no command matched, so the wrapped mapping in value decides.
        return if (command == 0) (value as KeyMapping).map(keyEvent) else command
    }


    open fun getCount() = (value as ListState).scrollPosition.getIndex()

    /**
     * If loadState is already 1, the result is a fixed true state. Otherwise a false state is
     * created and registered, together with this wrapper, through a LoadCallback.
     */
    open fun installProfile(): State<Any?> = EmojiCompat.get().run {
        if (loadState == 1) {
            FixedState(true)
        } else {
            mutableStateOf(false, structuralEqualityPolicy()).also {
                registerInitCallback(LoadCallback(it, this@SessionWrapper))
            }
        }
    }

    @Synchronized
    open fun fetchMeasurement(): H1_2 {
        return (value as MeasurementSource).get()
    }


    /**
     * The factory is fetched from the provider on every call. The report is scheduled as a JSON
     * event on the named transport, encoded by a SessionEventEncoder built around this wrapper.
     */
    open fun reportSession(report: SessionEvent) {
        val factory = (value as Provider).get() as TransportFactory
        val encoding = Encoding.of("json")
        val transformer = SessionEventEncoder(0, this)
        (factory as TransportFactoryImpl).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
            .schedule(Event.ofData(report), TransportCallback(28))
    }

    /**
     * The new delegate is set before the queued actions run, and then the queue and saved state
     * are cleared. If an action throws, it and the actions after it stay queued.
     */
    open fun resetListeners(delegate: LifecycleDelegate) {
        val scoreOrder = (value as DeferredHelper)
        with(scoreOrder) {
            this.delegate = delegate
            pendingActions.forEach {
                it.run()
            }
            pendingActions.clear()
            savedState = null
        }
    }

    open fun registerEventListener(listener: EventListener) {
        (value as MeasurementClient).run {
            // Checks each pair in e under its lock and logs a repeat listener. That return leaves
            // registerEventListener itself, because run and synchronized are inline. A new
            // listener gets one wrapper, which is stored and then used for registration.
            val wrapper = synchronized(e) {
                for (i in e.indices) {
                    if (listener == (e[i] as Pair<*, *>).first) {
                        Log.w(a, "OnEventListener already registered.");
                        return;
                    }
                }
                EventListenerWrapper(listener).also { e.add(Pair(listener, it)) }
            }
            // With h set, registration is tried first on the calling thread. Any caught exception
            // is logged, and the task below is used instead; the task also runs whenever h is
            // null.
            if (h != null) {
                try {
                    h!!.registerOnMeasurementEventListener(wrapper);
                    return;
                } catch (e: RemoteException) {
                    Log.w(
                        a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                    );
                } catch (e: BadParcelableException) {
                    Log.w(
                        a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                    );
                } catch (e: IllegalArgumentException) {
                    Log.w(
                        a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                    );
                } catch (e: IllegalStateException) {
                    Log.w(
                        a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                    );
                } catch (e: NetworkOnMainThreadException) {
                    Log.w(
                        a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                    );
                } catch (e: NullPointerException) {
                    Log.w(
                        a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                    );
                } catch (e: SecurityException) {
                    Log.w(
                        a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                    );
                } catch (e: UnsupportedOperationException) {
                    Log.w(
                        a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.",
                    );
                }
            }

            runTask(RegisterListenerTask(this, wrapper, 1));
        }
    }

    /**
     * With kind 7 the state starts as null, so an empty handle is returned until the state holds a
     * Prefetcher.
     */
    open fun postTask(time: Long, kind: Int): PrefetchHandle =
        ((value as MutableState<Any?>).value as Prefetcher?).let { text ->
            if (text != null) {
                // Every request is queued, but the prefetcher is posted to its view only when
                // scheduled is false. Requests made while scheduled is set are only added to the
                // list.
                PrefetchRequest(time, kind).also {
                    text.requests.add(it)
                    if (!text.scheduled) {
                        text.scheduled = true
                        text.view.post(text)
                    }
                }
            } else {
                EmptyPrefetchHandle.INSTANCE
            }
        }

    /**
     * Only visible items are searched, so a key out of view gives null.
     */
    open fun findByKey(key: Int): Int? =
        (value as ListState).getLayoutInfo().getVisibleItems().firstOrNull { it.key == key }?.index


    override fun accept(request: Any, response: Any) {
        val client = request as ServiceClient
        val source = response as TaskSource
        val proxy = client.getService() as ServiceProxy
        val parcel = Parcel.obtain()
        // The request is written as a presence int: 0 for null, or 1 followed by its parcel data.
        // Flag 1 makes transact one-way, with no reply parcel.
        parcel.writeInterfaceToken(proxy.descriptor)
        val data = value as ParcelableRequest?
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, 0)
        }
        // The parcel is recycled even if transact throws. The task gets its null result only after
        // transact returns normally.
        try {
            proxy.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        source.task.setResult(null)
    }

    /**
     * Calls the no-argument constructor. Instantiation failures, and exceptions thrown by the
     * constructor (unwrapped to their target), become RuntimeException; access failures become
     * AssertionError.
     */
    override fun construct(): Any? = with(value as Constructor<*>) {
        try {
            newInstance()
        } catch (inste: InstantiationException) {
            throw java.lang.RuntimeException("Failed to invoke $this with no args", inste);
        } catch (ite: InvocationTargetException) {
            throw java.lang.RuntimeException(
                "Failed to invoke $this with no args",
                ite.getTargetException(),
            );
        } catch (iae: IllegalAccessException) {
            throw AssertionError(iae)
        }
    }

    /**
     * A null result from the delegate becomes an empty Optional.
     */
    override fun convert(input: ResponseBody?): Optional<*> {
        val converted = (value as Converter<ResponseBody, *>).convert(input)
        return Optional.ofNullable(converted)
    }
}
