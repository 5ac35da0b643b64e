package com.sollazo.battle300;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    public final JsResult res;

    public JsAlertConfirmListener(JsResult result) {
        res = result;
    }

    @Override
    public final void onClick(DialogInterface dlginterface, int arg2) {
        dlginterface.dismiss();
        res.confirm();
    }
}
