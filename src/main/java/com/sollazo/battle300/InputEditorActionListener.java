/*
 * Finishes a text input when the keyboard's Done action fires. It clears the activity's
 * inputActive flag, takes the box's text, removes the box and passes the text to the callback. The
 * flag is shared with InputFocusChangeListener and InputEnableTask.
 */
package com.sollazo.battle300;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Done ends the input with its text and removes the box.
 */
public final class InputEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;
    public final ViewGroup parent;
    public final EditText editText;
    public final MainActivity.InputCallback callback;

    public InputEditorActionListener(MainActivity activity, ViewGroup parent, EditText editText, MainActivity.InputCallback callback) {
        this.activity = activity;
        this.parent = parent;
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            // Returning false for other actions leaves them to the default handling.
            return false;
        }
        // The flag is cleared before the box is removed. If removal takes focus away,
        // InputFocusChangeListener then sees it cleared and does not also report a cancel.
        activity.inputActive = false;
        // The text is read while the box is still attached, before removeView.
        String text = editText.getText().toString();
        parent.removeView(editText);
        callback.onResult(text);
        return true;
    }
}
