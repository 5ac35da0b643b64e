/*
 * Shows and hides one auto-login progress dialog kept in a static field, with both methods posting
 * their work to the given activity's UI thread.
 */
package com.drarorex.sdk.login.utils;

import android.app.Activity;

import com.drarorex.sdk.login.dialog.DrarorexAutoLoginDialog;
import com.drarorex.sdk.utils.ResourseIdUtils;

public class AutoLoginUtils {
    /**
     * The field keeps its reference after dismissal, so the next show dismisses it again before
     * replacing it.
     */
    private static DrarorexAutoLoginDialog drarorexAutoLoginDialog;
    public static  void showAutologinProgress(final Activity context){
        context.runOnUiThread(new Runnable() {
            public void run() {
                if (drarorexAutoLoginDialog != null) {
                    drarorexAutoLoginDialog.dismiss();
                }
                int i = ResourseIdUtils.getStyleByName(context, "drarorex_dialog");
                drarorexAutoLoginDialog = new DrarorexAutoLoginDialog(context, i);
                drarorexAutoLoginDialog.show();
            }
        });
    }
    /**
     * The field is returned at once, before the posted dismiss has run; it is null if nothing was
     * ever shown.
     */
    public static DrarorexAutoLoginDialog closeAutologinPorgress(final  Activity context){
        context.runOnUiThread(new Runnable() {
            public void run() {
                if (drarorexAutoLoginDialog != null) {
                    drarorexAutoLoginDialog.dismiss();
                }
            }
        });
        return drarorexAutoLoginDialog;
    }
}
