package util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog at a time, shown over the activity that asked for it.
 */
public final class LoadingUtil {
	private static ProgressDialog dialog;

	public static void show(Activity activity, String text) {
		// Any earlier dialog is closed first, so at most one is held.
		dismiss(activity);
		// No dialog is shown over an activity that is finishing.
		if (activity.isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(activity);
		dialog.setMessage(text);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismiss(Activity activity) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
