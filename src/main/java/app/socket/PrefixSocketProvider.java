/*
 * Matches SSL sockets by the package prefix of their class name and builds an AndroidSocketAdapter
 * for the OpenSSLSocketImpl class in the socket's hierarchy. The same object also serves as an
 * emoji callback that marks spans equal to the prefix. kind selects the prefix chosen by the int
 * constructor and the toString form.
 */
package app.socket;

import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

import android.text.TextUtils;

import androidx.emoji2.text.EmojiProcessCallback;
import androidx.emoji2.text.EmojiMetadata;

import javax.net.ssl.SSLSocket;

public final class PrefixSocketProvider implements SocketProvider, EmojiProcessCallback {
    public String prefix;
    public final int kind;

    public PrefixSocketProvider(String str, int kind) {
        super();
        this.kind = kind;
        this.prefix = str;
    }

    public final boolean isSupported(SSLSocket sSLSocket) {
        // The appended dot means prefix a.b matches a.b.Foo but not a.bc.Foo.
        return sSLSocket.getClass().getName().startsWith(this.prefix + ".");
    }

    public final Object getResult() {
        return this;
    }

    public final boolean handleEmoji(CharSequence charSequence, int start, int end, EmojiMetadata metadata) {
        if (!TextUtils.equals(charSequence.subSequence(start, end), this.prefix)) {
            return true;
        }
        // Keeps the low two bits of cache and sets 4 when the span equals the prefix; any other span
        // returns true and leaves cache alone.
        metadata.cache = (metadata.cache & 3) | 4;
        return false;
    }

    public final SocketAdapter createAdapter(SSLSocket socket) {
        Class<?> superclass;
        Class<?> socketClass = socket.getClass();
        Class<?> current = socketClass;
        // Climbs from the socket's own class through its superclasses and takes the first class
        // whose simple name is OpenSSLSocketImpl. Running out of superclasses throws
        // AssertionError.
        do {
            if (current.getSimpleName().equals("OpenSSLSocketImpl")) {
                return new AndroidSocketAdapter((Class<? super SSLSocket>) current);
            }
            superclass = current.getSuperclass();
            current = superclass;
        } while (superclass != null);
        throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
    }

    public PrefixSocketProvider(int i) {
        kind = i;
        // Kind 3 leaves prefix null; every other kind gets the fixed conscrypt package prefix.
        switch (kind) {
            case 3:
                return;
            case 2:
            default:
                this.prefix = "com.google.android.gms.org.conscrypt";
                return;
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            // Kind 2 prints the prefix in angle brackets, for example <a.b>; other kinds use
            // Object's default form.
            case 2:
                return "<" + prefix + ">";
            default:
                return super.toString();
        }
    }
}
