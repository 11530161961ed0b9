package json;

import java.util.Arrays;

/**
 * Stand-in for a JSON text writer's char buffer: array holds size chars written so far; writers
 * reserve room with ensureCapacity, which may put a larger array in place.
 */
public class JsonTextBuffer {
    public char[] array = new char[16];
    public int size;

    public void append(String text) {
        ensureCapacity(size, text.length());
        text.getChars(0, text.length(), array, size);
        size += text.length();
    }

    /**
     * Makes room for additional chars after the first oldSize.
     */
    public void ensureCapacity(int oldSize, int additional) {
        int needed = oldSize + additional;
        if (array.length < needed) {
            array = Arrays.copyOf(array, Math.max(needed, oldSize * 2));
        }
    }

    @Override
    public String toString() {
        return new String(array, 0, size);
    }
}
