/*
 * Closes the AlertDialog it was built with by cancelling it when the view is clicked. MainActivity
 * uses it to close the exit dialog without quitting.
 */
package com.sollazo.battle300;

import android.app.AlertDialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
    public final AlertDialog mDialog;

    public DialogCancelListener(AlertDialog alertDialog) {
        this.mDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        mDialog.cancel();
    }
}
