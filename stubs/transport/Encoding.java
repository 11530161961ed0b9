package transport;

/**
 * Stand-in for a data-transport payload encoding, named ("json", ...).
 */
public class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
