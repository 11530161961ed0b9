/*
 * Turns a RadioGroup's RadioButton children into styled segments of one control. The constructor
 * reads stroke width, corner radius and three colors from styled attributes, falls back to
 * resources for each, and builds a SegmentCorners helper from the radius. After inflation, and
 * again whenever the tint changes, styleSegments gives every child a text color list and a
 * state-list background built from mutated shape drawables. It also records each child's
 * TransitionDrawable by view id in buttonDrawables and pulls all but the last child back by the
 * stroke width so neighbouring borders coincide.
 */
package uk.co.torvotix.my_orders;

import app.ui.FlowLayoutStyleable;
import app.ui.RadioCheckedListener;
import app.ui.SegmentCorners;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;

/**
 * A {@link RadioGroup} whose {@link RadioButton} children are drawn as the
 * segments of a segmented control. Neighbouring buttons overlap by the
 * stroke width so that their borders merge.
 */
public class SegmentedGroup extends RadioGroup {
    public int selectedIndex;

    /**
     * Text color for the checked state; the constructor replaces it with the styled value at index
     * 1, which defaults to white.
     */
    public int checkedTextColor = Color.WHITE;

    public final Resources resources;

    // Color defaults if not set.
    public int tintColor;
    public int backgroundColor;

    public Float cornerRadius;
    public int strokeWidth;

    public final SegmentCorners cornerHelper;

    /**
     * Maps each child's view id to the TransitionDrawable inside its background; it is null until
     * styleSegments first runs and is rebuilt from scratch on every call.
     */
    public HashMap buttonDrawables;
    /**
     * Holds the listener given to setOnCheckedChangeListener; the RadioGroup's own listener slot
     * is taken by the RadioCheckedListener that styleSegments installs.
     */
    public OnCheckedChangeListener checkedListener;

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();

        // Defaults.
        tintColor = resources.getColor(R.color.myorders_blue);
        backgroundColor = resources.getColor(R.color.seg_grey);
        strokeWidth = (int)getResources().getDimension(R.dimen.seg_stroke_width);
        cornerRadius = getResources().getDimension(R.dimen.seg_corner_radius);

        // Read custom params from resource file.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, FlowLayoutStyleable.styleableIds, 0, 0);
        try {
            // Indices are positions in FlowLayoutStyleable.styleableIds: 0 stroke width (truncated
            // to int), 2 corner radius, 3 tint, 1 checked text color, 4 background; each falls
            // back to the same resource the defaults above used.
            strokeWidth = (int)a.getDimension(0, getResources().getDimension(R.dimen.seg_stroke_width));
            cornerRadius = a.getDimension(2, getResources().getDimension(R.dimen.seg_corner_radius));
            tintColor = a.getColor(3, getResources().getColor(R.color.myorders_blue));
            checkedTextColor = a.getColor(1, getResources().getColor(android.R.color.white));
            backgroundColor = a.getColor(4, getResources().getColor(R.color.seg_grey));
        }
        finally {
            // Recycling in finally returns the TypedArray to the framework even if one of the
            // lookups throws.
            a.recycle();
        }

        // Built only after the attributes are read, so the helper gets the styled radius rather
        // than the default.
        cornerHelper = new SegmentCorners(this, cornerRadius);
    }

    public final void styleSegments() {
        // Change our children's buttons to use appropriate shapes and tint.
        int count = super.getChildCount();
        Drawable selected, unselected;
        int tintColor = this.tintColor;
        int strokeWidth = this.strokeWidth;

        buttonDrawables = new HashMap();
        for (int i = 0; i < count; i++) {
            // Every child must be a RadioButton; the casts to Button and RadioButton below throw
            // otherwise.
            View child = getChildAt(i);
            ColorStateList textColors;

            // A negative attribute id matches when that state is absent, so unchecked text takes
            // the tint and checked text takes checkedTextColor.
            textColors = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}}, new int[]{tintColor, checkedTextColor});

            ((Button) child).setTextColor(textColors);

            // mutate() gives this button its own drawable state, so recoloring it leaves other
            // users of the same resource untouched; both resources must be GradientDrawable shapes
            // for the casts below to work.
            selected = resources.getDrawable(R.drawable.radio_checked).mutate();
            unselected = resources.getDrawable(R.drawable.radio_unchecked).mutate();

            ((GradientDrawable) selected).setColor(tintColor);
            ((GradientDrawable) selected).setStroke(strokeWidth, tintColor);

            ((GradientDrawable) unselected).setStroke(strokeWidth, tintColor);
            ((GradientDrawable) unselected).setColor(backgroundColor);

            ((GradientDrawable) selected).setCornerRadii(cornerHelper.getCornersFor(child));
            ((GradientDrawable) unselected).setCornerRadii(cornerHelper.getCornersFor(child));

            // Layer for the pressed (color change) state.
            GradientDrawable pressed;

            pressed = (GradientDrawable) resources.getDrawable(R.drawable.radio_unchecked).mutate();
            ((GradientDrawable) pressed).setStroke(strokeWidth, tintColor);
            ((GradientDrawable) pressed).setColor(backgroundColor);
            ((GradientDrawable) pressed).setCornerRadii(cornerHelper.getCornersFor(child));
            ((GradientDrawable) pressed).setColor(Color.argb(50, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor)));

            // Layer order draws the translucent tint over the unselected shape, so a press tints
            // the normal look instead of hiding it.
            LayerDrawable pressedLayer = new LayerDrawable(new Drawable[]{unselected, pressed});
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{unselected, selected});

            // A checked button starts on its selected layer.
            if (((RadioButton) child).isChecked()) transitionDrawable.reverseTransition(0);

            StateListDrawable drawable = new StateListDrawable();

            // StateListDrawable uses the first matching entry, so a press on an unchecked button
            // shows the tinted layer and every other state falls through to the wildcard
            // transition.
            drawable.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed}, pressedLayer);
            drawable.addState(StateSet.WILD_CARD, transitionDrawable);

            // Keyed by view id, so children sharing an id, or having none, overwrite a single
            // entry.
            buttonDrawables.put(child.getId(), transitionDrawable);
            child.setBackground(drawable);

            // Runs once per child and registers a new listener on the RadioGroup each time; only
            // the last registration is kept.
            super.setOnCheckedChangeListener(new RadioCheckedListener(this, 2));

            // The last child keeps its params, so only the gaps between segments overlap; e.g.
            // three horizontal buttons with a 2px stroke get -2px end margins on the first two,
            // vertical ones get bottom margins instead.
            if (i < count - 1) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // Only width, height and weight are copied; any other margins and gravity from the
                // old params are dropped.
                LayoutParams newParams = new LayoutParams(params.width, params.height, params.weight);
                // Overlap neighbouring buttons by the stroke width.
                if (getOrientation() == HORIZONTAL) {
                    newParams.setMargins(0, 0, -strokeWidth, 0);
                } else {
                    newParams.setMargins(0, 0, 0, -strokeWidth);
                }
                child.setLayoutParams(newParams);
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Children exist only once inflation has finished, so styling runs here.
        styleSegments();
    }

    @Override
    public final void onViewRemoved(View child) {
        // Removing a child also drops its id from buttonDrawables, which requires styleSegments to
        // have created the map already.
        super.onViewRemoved(child);

        // Delete the reference to the view in the drawables map if its removed from this
        buttonDrawables.remove(child.getId());
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        // Restyling rebuilds every child's drawables and the whole buttonDrawables map with the
        // new tint.
        styleSegments();
    }
}
