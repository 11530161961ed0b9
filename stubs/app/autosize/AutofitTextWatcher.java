// Stand-in for the auto-fit library's (minified) text watcher: sizes the text again whenever it changes.
package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import app.autosize.AutoSizeTextHelper;

public class Z0_2 implements TextWatcher {
    private final AutoSizeTextHelper helper;

    public Z0_2(AutoSizeTextHelper helper) {
        this.helper = helper;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        helper.autoSize();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
