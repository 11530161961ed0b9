// Stand-in for the auto-fit library's (minified) layout listener: sizes the text again when the view's size changes.
package androidx.appcompat.widget;

import android.view.View;

import app.autosize.AutoSizeTextHelper;

public class c1_2 implements View.OnLayoutChangeListener {
    private final AutoSizeTextHelper helper;

    public c1_2(AutoSizeTextHelper helper) {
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
