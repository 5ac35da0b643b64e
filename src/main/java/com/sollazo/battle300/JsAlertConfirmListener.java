/*
 * Handles the OK button of the native dialog that stands in for a JavaScript alert. It dismisses
 * the dialog, then confirms the JsResult so the page script can continue.
 */
package com.sollazo.battle300;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public JsAlertConfirmListener(JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        result.confirm();
    }
}
