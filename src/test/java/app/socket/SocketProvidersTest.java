/*
 * Checks which TLS socket providers accept sockets made by the Conscrypt and Bouncy Castle JSSE
 * providers, and that an accepted provider's adapter writes the ALPN protocol list into the
 * socket. It also checks that PrefixSocketProvider works as an emoji-span callback and as a
 * bracketed name printer. Every socket comes from socket(), which builds an unconnected socket
 * from a freshly initialised SSLContext, so no network is used.
 */
package app.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.emoji2.text.EmojiMetadata;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

import org.bouncycastle.jsse.BCSSLSocket;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;
import org.conscrypt.Conscrypt;
import org.junit.Test;

public class SocketProvidersTest {
    /**
     * The ALPN assertions expect h2 before http/1.1, which is the order of this list.
     */
    private static final List<Protocol> PROTOCOLS = Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1);

    private static SSLSocket socket(SSLContext context) throws Exception {
        // Null key managers, trust managers and random select the provider defaults. init has to
        // run before getSocketFactory, which throws IllegalStateException on an uninitialised
        // context.
        context.init(null, null, null);
        return (SSLSocket) context.getSocketFactory().createSocket();
    }

    @Test
    public void conscryptSocketIsChosenByConscryptAndPrefixProviders() throws Exception {
        SSLSocket socket = socket(SSLContext.getInstance("TLS", Conscrypt.newProvider()));

        ConscryptSocketProvider conscrypt = new ConscryptSocketProvider();
        assertTrue(conscrypt.isSupported(socket));
        conscrypt.createAdapter(socket).configureTlsExtensions(socket, "example.com", PROTOCOLS);
        assertArrayEquals(new String[] {"h2", "http/1.1"}, Conscrypt.getApplicationProtocols(socket));

        PrefixSocketProvider prefix = new PrefixSocketProvider("org.conscrypt", 0);
        assertTrue(prefix.isSupported(socket));
        assertTrue(prefix.createAdapter(socket).matchesSocket(socket));
        // The full package prefix matches but the shorter "org.consc" does not, so a partial
        // package name is not accepted.
        assertFalse(new PrefixSocketProvider("org.consc", 0).isSupported(socket));
        assertFalse(new BouncyCastleSocketProvider().isSupported(socket));
    }

    @Test
    public void bouncyCastleSocketIsChosenByBouncyCastleProviderAlone() throws Exception {
        SSLSocket socket = socket(SSLContext.getInstance("TLS", new BouncyCastleJsseProvider(new BouncyCastleProvider())));

        BouncyCastleSocketProvider provider = new BouncyCastleSocketProvider();
        assertTrue(provider.isSupported(socket));
        provider.createAdapter(socket).configureTlsExtensions(socket, "example.com", PROTOCOLS);
        assertArrayEquals(new String[] {"h2", "http/1.1"}, ((BCSSLSocket) socket).getParameters().getApplicationProtocols());
        assertFalse(new ConscryptSocketProvider().isSupported(socket));
        assertFalse(new PrefixSocketProvider(0).isSupported(socket));
        // The Bouncy Castle prefix is given, yet createAdapter fails with an AssertionError that
        // names the socket class, because the socket has no OpenSSLSocketImpl superclass.
        AssertionError error = assertThrows(AssertionError.class, () -> new PrefixSocketProvider("org.bouncycastle", 0).createAdapter(socket));
        assertEquals("No OpenSSLSocketImpl superclass of socket of type " + socket.getClass(), error.getMessage());
    }

    @Test
    public void emojiSpanEqualToPrefixIsMarkedExcludedAndStops() {
        PrefixSocketProvider callback = new PrefixSocketProvider("ab", 3);
        EmojiMetadata metadata = new EmojiMetadata();
        metadata.cache = 2;

        // Positions 0 to 2 of "xaby" cover "xa", which differs from the prefix, so the callback
        // returns true and leaves cache at 2. Positions 1 to 3 cover "ab", so it returns false and
        // cache becomes 6.
        assertTrue(callback.handleEmoji("xaby", 0, 2, metadata));
        assertEquals(2, metadata.cache);
        assertFalse(callback.handleEmoji("xaby", 1, 3, metadata));
        assertEquals(6, metadata.cache);
        assertSame(callback, callback.getResult());
    }

    @Test
    public void symbolKindPrintsPrefixInAngleBrackets() {
        // Only the prefix appears in the output; the integer argument 2 is not printed.
        assertEquals("<NULL>", new PrefixSocketProvider("NULL", 2).toString());
    }
}
