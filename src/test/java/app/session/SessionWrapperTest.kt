/*
 * Tests SessionWrapper's data roles, where the constructor argument decides what the wrapper
 * holds. The roles are an ASN.1 output writer, settings read from a Bundle, a read-only set view,
 * a heap, a key-event mapping, a lazy-list view, a reflective constructor and a Retrofit
 * converter. The expected byte arrays follow the ASN.1 length and tag rules. kindPicksTheValue
 * shows which integer kinds build which backing values.
 */
package app.session

import android.app.Application
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import androidx.compose.runtime.State
import asn1.Asn1Primitive
import asn1.EncodingOutputStream
import compat.PlatformImpl
import input.KeyMapping
import kotlinx.coroutines.runBlocking
import lazylayout.ListState
import lazylayout.ListState.VisibleItem
import okhttp3.ResponseBody
import retrofit2.Converter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Collections
import java.util.Optional
import kotlin.time.Duration.Companion.seconds

/** SessionWrapper's data roles: ASN.1 writer, settings, set view, heap, key mapping, lazy list, construction. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionWrapperTest {
    /**
     * Writes one primitive with tag number 4 in class 0, so each such object starts with 0x04,
     * then its length, then its bytes.
     */
    private class Octets(private val bytes: ByteArray) : Asn1Primitive() {
        override fun encode(out: SessionWrapper, explicit: Boolean) = out.writeTagged(0, 4, explicit, bytes)
    }

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun asn1WriterWritesLengthsAndTags() {
        val out = ByteArrayOutputStream()
        // Only the exact names DER and DL give an EncodingOutputStream, with mode 0 and 1
        // respectively; the lower-case der does not.
        val der = SessionWrapper.newEncoder(out, "DER")
        der.writeLength(300)
        der.writeLength(127)
        der.writeLength(128)
        der.writeTag(0x80, 200, true)
        der.writeTag(0x80, 40, true)
        der.writeTag(0xA0, 3, true)
        der.writeTag(0x80, 5, false)
        // 300 is 0x012C, which takes two length bytes, so it is written 0x82 01 2C. 127 fits the
        // short form, while 128 needs 0x81 80. Tag numbers of 31 or more use 0x80|0x1F followed by
        // base-128 digits, so 200 gives 9F 81 48 and 40 gives 9F 28. Tag 3 folds into A3, and
        // explicit false writes nothing.
        assertArrayEquals(bytes(0x82, 0x01, 0x2C, 0x7F, 0x81, 0x80, 0x9F, 0x81, 0x48, 0x9F, 0x28, 0xA3), out.toByteArray())
        assertEquals(0, (der as EncodingOutputStream).mode)
        assertEquals(1, (SessionWrapper.newEncoder(out, "DL") as EncodingOutputStream).mode)
        assertFalse(SessionWrapper.newEncoder(out, "der") is EncodingOutputStream)
    }

    @Test
    fun asn1WriterWritesObjects() {
        val out = ByteArrayOutputStream()
        val dl = SessionWrapper(out).newDlEncoder()
        dl.writeObject(Octets(bytes(1, 2)))
        dl.writeConstructed(true, 0x30, arrayOf(Octets(bytes(3))))
        dl.writeEnumeration(Collections.enumeration(listOf(Octets(bytes()))))
        // The two octets give 04 02 01 02. The constructed 0x30 uses the indefinite length 0x80,
        // then its one element 04 01 03, then the 00 00 end marker. The empty element gives 04 00.
        assertArrayEquals(bytes(0x04, 2, 1, 2, 0x30, 0x80, 0x04, 1, 3, 0, 0, 0x04, 0), out.toByteArray())
        // A null object fails with IOException rather than writing anything.
        assertThrows(IOException::class.java) { dl.writeObject(null) }
    }

    @Test
    fun sessionsSettingsComeFromTheBundle() {
        val bundle = Bundle()
        // updateSettings reads these keys; the timeout is an int count of seconds that becomes a
        // Duration.
        bundle.putBoolean("firebase_sessions_enabled", false)
        bundle.putDouble("firebase_sessions_sampling_rate", 0.25)
        bundle.putInt("firebase_sessions_sessions_restart_timeout", 90)
        val settings = SessionWrapper(bundle)
        runBlocking { settings.updateSettings() }
        assertEquals(false, settings.getSessionsEnabled())
        assertEquals(0.25, settings.getSamplingRate()!!, 0.0)
        assertEquals(90.seconds, settings.getSessionsRestartTimeout())
        // Keys missing from the bundle give null rather than a default.
        val unset = SessionWrapper(Bundle())
        assertNull(unset.getSessionsEnabled())
        assertNull(unset.getSamplingRate())
        assertNull(unset.getSessionsRestartTimeout())
    }

    @Test
    fun setViewIsReadOnlyAndLive() {
        val holder = SessionWrapper(0)
        @Suppress("UNCHECKED_CAST")
        val view = holder.getUnmodifiableSet() as MutableSet<Any>
        (holder.value as HashSet<Any>).add("a")
        assertTrue("a" in view)
        assertThrows(UnsupportedOperationException::class.java) { view.add("b") }
    }

    @Test
    fun heapPopsLargestFirstAndDropsCopies() {
        val heap = SessionWrapper(21)
        listOf(5, 1, 9, 9, 3, 7, 5).forEach { heap.pushHeap(it) }
        // The second 9 never enters the array while the second 5 does. Yet five pops empty the
        // heap, so each value comes out once, largest first, and popping an empty heap throws.
        assertEquals(listOf(9, 7, 5, 1, 3, 5), heap.value)
        assertEquals(listOf(9, 7, 5, 3, 1), List(5) { heap.popHeap() })
        assertTrue((heap.value as List<*>).isEmpty())
        assertThrows(IllegalStateException::class.java) { heap.popHeap() }
    }

    @Test
    fun keyMappingGivesEditingCommandsElseDelegates() {
        val mapping = SessionWrapper(KeyMapping { 99 })
        fun map(code: Int, meta: Int) = mapping.map(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta))
        val ctrl = KeyEvent.META_CTRL_ON
        val shift = KeyEvent.META_SHIFT_ON
        // Left arrow, forward delete, Home and Backspace with the shown modifiers map to the
        // wrapper's own command codes. Other keys, even with modifiers held, go to the given
        // mapping, which answers 99.
        assertEquals(4, map(KeyEvent.KEYCODE_DPAD_LEFT, ctrl))
        assertEquals(35, map(KeyEvent.KEYCODE_DPAD_LEFT, ctrl or shift))
        assertEquals(23, map(KeyEvent.KEYCODE_FORWARD_DEL, ctrl))
        assertEquals(33, map(KeyEvent.KEYCODE_MOVE_HOME, shift))
        assertEquals(24, map(KeyEvent.KEYCODE_DEL, KeyEvent.META_ALT_ON))
        assertEquals(99, map(KeyEvent.KEYCODE_H, ctrl or shift))
        assertEquals(99, map(KeyEvent.KEYCODE_A, 0))
    }

    @Test
    fun lazyListGivesFirstIndexAndFindsKeys() {
        val list = SessionWrapper(ListState(listOf(VisibleItem(4, 40), VisibleItem(5, 50))))
        // getCount gives the first visible item's index, 4, not the number of visible items.
        // findByKey returns the index of the item with that key, or null when no item has it.
        assertEquals(4, list.getCount())
        assertEquals(5, list.findByKey(50))
        assertNull(list.findByKey(60))
    }

    class Failing {
        init {
            throw IllegalStateException("no")
        }
    }

    @Test
    fun constructorMakesInstancesAndWrapsFailures() {
        // construct calls the constructor. An exception thrown inside it reaches the caller as a
        // RuntimeException whose cause is the original exception.
        assertTrue(SessionWrapper(StringBuilder::class.java.getDeclaredConstructor()).construct() is StringBuilder)
        val failure = assertThrows(RuntimeException::class.java) {
            SessionWrapper(Failing::class.java.getDeclaredConstructor()).construct()
        }
        assertTrue(failure.cause is IllegalStateException)
    }

    @Test
    fun converterWrapsResultInOptional() {
        // The converter's result is wrapped in an Optional, and null becomes empty. These
        // converters never read the body, so null is passed in.
        assertEquals(Optional.of("x"), SessionWrapper(Converter<ResponseBody, Any?> { "x" }).convert(null))
        assertEquals(Optional.empty<Any>(), SessionWrapper(Converter<ResponseBody, Any?> { null }).convert(null))
    }

    @Test
    fun kindPicksTheValue() {
        // The single Int constructor serves every kind, so the kind alone picks the backing
        // value's type, and kind 21 is the ArrayList the heap test relies on.
        assertTrue(SessionWrapper(21).value is ArrayList<*>)
        assertTrue(SessionWrapper(22).value is SparseArray<*>)
        assertTrue(SessionWrapper(8).value is PlatformImpl)
        assertNull((SessionWrapper(7).value as State<Any?>).value)
        assertTrue(SessionWrapper(3).value is HashSet<*>)
        assertThrows(IllegalStateException::class.java) { SessionWrapper(24) }
    }
}
