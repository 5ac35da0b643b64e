/*
 * Cancels a text input when its box loses focus, but only after InputEnableTask has set the
 * activity's inputActive flag. On cancel it removes the box and gives the callback null in place
 * of text.
 */
package com.sollazo.battle300;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Losing focus, once the input is active, cancels it and removes the box.
 */
public final class InputFocusChangeListener implements View.OnFocusChangeListener {
    public final MainActivity activity;
    public final ViewGroup parent;
    public final EditText editText;
    public final MainActivity.InputCallback callback;

    public InputFocusChangeListener(MainActivity activity, ViewGroup parent, EditText editText, MainActivity.InputCallback callback) {
        this.activity = activity;
        this.parent = parent;
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Focus changes before the flag is set are ignored, as are changes that gain focus.
        if (!hasFocus && activity.inputActive) {
            // The flag is cleared first, so a later focus change cannot report a second time.
            activity.inputActive = false;
            parent.removeView(editText);
            callback.onResult(null);
        }
    }
}
