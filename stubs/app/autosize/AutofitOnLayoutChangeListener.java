// Stand-in for the auto-fit library's (private) AutofitHelper.AutofitOnLayoutChangeListener: sizes the text again
// when the view's size changes.
package app.autosize;

import android.view.View;

public class AutofitOnLayoutChangeListener implements View.OnLayoutChangeListener {
    private final AutoSizeTextHelper helper;

    public AutofitOnLayoutChangeListener(AutoSizeTextHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            helper.autoSize();
        }
    }
}
