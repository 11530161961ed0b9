/*
 * Layout params with zero width and height that carry a fixed item spacing of 10 across and 5
 * down.
 */
package app.ui;

import android.view.ViewGroup;

public final class ItemSpacingParams extends ViewGroup.LayoutParams {

    public final int horizontalSpacing;

    public final int verticalSpacing;

    public ItemSpacingParams() {
        super(0, 0);
        this.horizontalSpacing = 10;
        this.verticalSpacing = 5;
    }
}
