// Stand-in for the auto-fit library's (private) AutofitHelper.AutofitTextWatcher: sizes the text again whenever it changes.
package app.autosize;

import android.text.Editable;
import android.text.TextWatcher;

public class AutofitTextWatcher implements TextWatcher {
    private final AutoSizeTextHelper helper;

    public AutofitTextWatcher(AutoSizeTextHelper helper) {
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
