package escapes;

/**
 * Stand-in for a JSON writer's escape tables, indexed by char up to the backslash. markers: 0 for
 * a char written as it is, 1 for one written as its replacement (a \\u escape), else the char
 * written after a backslash.
 */
public final class JsonEscapes {
    public static final byte[] markers = new byte['\\' + 1];
    public static final String[] replacements = new String['\\' + 1];

    static {
        for (int c = 0; c < 0x20; c++) {
            markers[c] = 1;
            String hex = Integer.toHexString(c);
            replacements[c] = (hex.length() == 1 ? "\\u000" : "\\u00") + hex;
        }
        markers['\b'] = 'b';
        markers['\t'] = 't';
        markers['\n'] = 'n';
        markers['\f'] = 'f';
        markers['\r'] = 'r';
        markers['"'] = '"';
        markers['\\'] = '\\';
    }

    private JsonEscapes() {
    }
}
