/*
 * Chooses the corner radii for one child of a SegmentedGroup so that the children together form
 * one rounded bar. The first and last children get rounded outer corners, middle children get
 * square corners, and a lone child is rounded all round. Each array holds x and y radii for
 * top-left, top-right, bottom-right and bottom-left in that order. So a horizontal first child
 * rounds its left corners, and a vertical first child rounds its top ones.
 */
package app.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import uk.co.torvotix.my_orders.SegmentedGroup;

public final class SegmentCorners {
    public final float[] firstCorners;
    public final float[] firstVerticalCorners;
    public final float[] lastCorners;
    public final float[] lastVerticalCorners;
    public float[] cornerRadii;
    public final float[] singleCorners;
    public int lastChildCount;
    public int lastIndex;
    public final float[] middleCorners;
    public final SegmentedGroup segmentedGroup;

    public SegmentCorners(SegmentedGroup group, float radius) {
        this.segmentedGroup = group;
        // applyDimension with unit 1 (dip) turns 0.1 into a tiny pixel value, used for the corners
        // that should look square.
        float zero = TypedValue.applyDimension(1, 0.1f, group.getResources().getDisplayMetrics());
        // -1 matches no real child count or index, so the first call always computes the radii.
        this.lastChildCount = -1;
        this.lastIndex = -1;

        this.firstCorners = new float[] {radius, radius, zero, zero, zero, zero, radius, radius};
        this.lastCorners = new float[] {zero, zero, radius, radius, radius, radius, zero, zero};
        this.middleCorners = new float[] {zero, zero, zero, zero, zero, zero, zero, zero};
        this.singleCorners = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
        this.firstVerticalCorners = new float[] {radius, radius, radius, radius, zero, zero, zero, zero};
        this.lastVerticalCorners = new float[] {zero, zero, zero, zero, radius, radius, radius, radius};
    }

    /**
     * Returns the cached array when the child count and index match the previous call; otherwise
     * it picks the single, first, middle or last array. Example: with 3 children, index 0 gets
     * first, index 1 gets middle and index 2 gets last. A child not in the group (index -1) gets
     * the middle array unless the group has one child. The returned array is the field itself,
     * shared by all callers.
     */
    public final float[] getCornersFor(View child) {
        int childCount = this.segmentedGroup.getChildCount();
        int index = this.segmentedGroup.indexOfChild(child);

        if (this.lastChildCount != childCount || this.lastIndex != index) {
            this.lastChildCount = childCount;
            this.lastIndex = index;

            if (childCount == 1) {
                this.cornerRadii = this.singleCorners;
            } else if (index == 0) {
                this.cornerRadii = (this.segmentedGroup.getOrientation() == LinearLayout.HORIZONTAL) ? this.firstCorners : this.firstVerticalCorners;
            } else if (index != childCount - 1) {
                this.cornerRadii = this.middleCorners;
            } else {
                this.cornerRadii = (this.segmentedGroup.getOrientation() == LinearLayout.HORIZONTAL) ? this.lastCorners : this.lastVerticalCorners;
            }
        }

        return this.cornerRadii;
    }

}
