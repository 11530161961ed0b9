// Stand-in: the minified edit processor: applies edit commands, each a function from the current
// text-field value to the next, and keeps the result.
package com.google.android.gms.internal.measurement;

import input.TextFieldValueState;
import java.util.List;
import kotlin.jvm.functions.Function1;

public class H1_2 {
    public TextFieldValueState value;

    public H1_2(TextFieldValueState value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public TextFieldValueState m(List<Object> edits) {
        for (Object edit : edits) {
            value = ((Function1<TextFieldValueState, TextFieldValueState>) edit).invoke(value);
        }
        return value;
    }
}
