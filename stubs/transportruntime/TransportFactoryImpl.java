package transportruntime;

import sessions.SessionEventEncoder;

import transport.Encoding;
import transport.Transport;
import transport.TransportFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data-transport runtime's factory: hands out transports that keep their events in
 * memory, and keeps them in transports.
 */
public class TransportFactoryImpl implements TransportFactory {
    public final List<Transport> transports = new ArrayList<>();

    public Transport getTransport(String name, Encoding encoding, SessionEventEncoder transformer) {
        Transport transport = new Transport(name, encoding, transformer);
        transports.add(transport);
        return transport;
    }
}
