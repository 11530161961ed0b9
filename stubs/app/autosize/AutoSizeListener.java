// Stand-in for the auto-fit library's text size listener (AutofitHelper.OnTextSizeChangeListener): told the new
// and the old text size, in pixels, after each change made by auto-sizing.
package app.autosize;

public interface AutoSizeListener {
    void onTextSizeChange(float textSize, float oldTextSize);
}
