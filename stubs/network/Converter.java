package network;

/**
 * Retrofit's Converter role under the name SessionWrapper uses: turns one value into another.
 */
public interface Converter {

    Object convert(Object value);
}
