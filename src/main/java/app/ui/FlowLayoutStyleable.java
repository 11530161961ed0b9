/*
 * Holds one shared array of five fixed integer ids.
 */
package app.ui;

public abstract class FlowLayoutStyleable {
    public static final int[] styleableIds = {2130969636, 2130969637, 2130969638, 2130969639, 2130969640};
}
