/*
 * Arranges the children left to right in rows and wraps to a new row when the next child would
 * pass the right padding edge. onMeasure measures each visible child, works out one row height and
 * the overall size, and stores that height in rowHeight. onLayout then places the children with
 * the same wrap rule and steps down by the stored value, so it depends on a measure pass having
 * run first. The gaps between children come from each child's ItemSpacingParams.
 */
package uk.co.torvotix.my_orders;

import app.ui.ItemSpacingParams;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup
{
    public FlowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        // Only ItemSpacingParams pass this check, which keeps the casts in onMeasure and onLayout
        // from failing.
        return p instanceof ItemSpacingParams;
    }

    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new ItemSpacingParams();
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        // Any incoming params are replaced by a fresh default instance, so values they held are
        // not carried over.
        return new ItemSpacingParams();
    }

    /**
     * Shared by both passes: the tallest visible child plus its vertical spacing, taken over all
     * children rather than per row.
     */
    public int rowHeight;

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	int count = getChildCount();
    	int width = r - l - getPaddingRight();
    	int xpos = getPaddingLeft();
    	int ypos = getPaddingTop();
	    View child;
	    int childWidth;
	    int childHeight;
	    ItemSpacingParams params;
	    
	    for (int i = 0; i < count; i++)
	    {
	        child = getChildAt(i);
	        
	        if (child.getVisibility() != GONE)
	        {
		        childWidth = child.getMeasuredWidth();
		        childHeight = child.getMeasuredHeight();
		        params = (ItemSpacingParams)child.getLayoutParams();
		        
		        // This is the same wrap rule as onMeasure, so rows land where the measured height
		        // expects them.
		        if (xpos + childWidth > width)
		        {
		            xpos = getPaddingLeft();
		            ypos += rowHeight;
		        }
		        
		        child.layout(xpos, ypos, xpos + childWidth, ypos + childHeight);
		        // Spacing is added after every child, including the last in a row, and only moves
		        // where the next child goes.
		        xpos += childWidth + params.horizontalSpacing;
	        }
	    }
    }

    @Override
    public final void onMeasure(int wms, int hms)
    {
        int width = MeasureSpec.getSize(wms) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(hms) - getPaddingTop() - getPaddingBottom();
        int count = getChildCount();
        // Rows are counted within the content width; the padding is added back at the end.
        int xpos = 0;
        int ypos = 0;
        // Children may be as wide as the content width but no wider.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int childHeightMeasureSpec;
        
       	// A bounded parent height also bounds each child; exact or unspecified heights leave the
       	// children unconstrained.
       	if (MeasureSpec.getMode(hms) == MeasureSpec.AT_MOST)
       	{
       		childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
       	}
       	else
       	{
        	childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
       	}
       	
        // Reset so that a value left from an earlier pass cannot raise the maximum.
        this.rowHeight = 0;
        
	    View child;
	    int childWidth;
	    int childHeight;
	    ItemSpacingParams params;
	
	    for (int i = 0; i < count; i++)
	    {
	        child = getChildAt(i);
	        
	        if (child.getVisibility() != GONE)
	        {
		        params = (ItemSpacingParams)child.getLayoutParams();
		        
		        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		        childWidth = child.getMeasuredWidth();
		        childHeight = child.getMeasuredHeight();
		        this.rowHeight = Math.max(this.rowHeight, childHeight + params.verticalSpacing);
		
		        // With a width of 300, children 120 wide and spacing 10, the children start at 0
		        // and 130; for the third, 260 + 120 exceeds 300, so it starts a new row.
		        if (xpos + childWidth > width)
		        {
		            xpos = 0;
		            ypos += this.rowHeight;
		        }
		
		        xpos += childWidth + params.horizontalSpacing;
	        }
	    }
	
	    // With an unbounded height, the layout takes the bottom of the last row. For example,
	    // paddingTop and paddingBottom 8, two rows and rowHeight 40 give ypos 40 and a height of 96.
	    if (MeasureSpec.getMode(hms) == MeasureSpec.UNSPECIFIED)
	    {
	        height = ypos + this.rowHeight;
	    }
	    else if (MeasureSpec.getMode(hms) == MeasureSpec.AT_MOST)
	    {
	        if (ypos + this.rowHeight < height)
	        {
	            height = ypos + this.rowHeight;
	        }
	
	    }
	
	    setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
    }
}
