package transportruntime;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportFactory;

import java.util.ArrayList;
import java.util.List;

import sessions.SessionEvent;
import sessions.SessionEventEncoder;

/**
 * Stand-in for the data-transport runtime's factory: hands out transports that keep their events in
 * memory, and keeps them in transports.
 */
public class TransportFactoryImpl implements TransportFactory {
    public final List<TransportImpl<?>> transports = new ArrayList<>();

    public TransportImpl<SessionEvent> getTransport(String name, Encoding encoding, SessionEventEncoder transformer) {
        return add(new TransportImpl<>(name, encoding, transformer));
    }

    @Override
    public <T> TransportImpl<T> getTransport(String name, Class<T> payloadType, Transformer<T, byte[]> transformer) {
        return add(new TransportImpl<>(name, Encoding.of("proto"), transformer));
    }

    /**
     * Accepts any encoding; the runtime factory throws IllegalArgumentException for an encoding
     * its backend does not support.
     */
    @Override
    public <T> TransportImpl<T> getTransport(String name, Class<T> payloadType, Encoding encoding, Transformer<T, byte[]> transformer) {
        return add(new TransportImpl<>(name, encoding, transformer));
    }

    private <T> TransportImpl<T> add(TransportImpl<T> transport) {
        transports.add(transport);
        return transport;
    }
}
