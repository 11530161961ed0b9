package app.autosize;

/**
 * Holds the attribute ids used for text auto sizing.
 */
public abstract class AutoSizeAttributes {

    /**
     * Entries are positional; reordering them changes which id each index returns.
     */
    public static final int autoSizeAttrs[] = {
            2130969480,
            2130969598,
            2130969693
    };
}
