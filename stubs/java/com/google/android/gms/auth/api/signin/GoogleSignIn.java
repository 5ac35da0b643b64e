/* Stand-in for the Google sign-in library (not served here): just what the login code calls. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import signin.SignInActivity;

public final class GoogleSignIn {
    /** Reads the sign-in screen's result: the account, or a failure with its status code (12501 is a cancel). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(12501));
        }
        int status = data.getIntExtra(SignInActivity.EXTRA_STATUS, 0);
        if (status != 0 || data.getStringExtra(SignInActivity.EXTRA_ID_TOKEN) == null) {
            return new Task<>(null, new ApiException(status != 0 ? status : 8));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra(SignInActivity.EXTRA_ID),
                data.getStringExtra(SignInActivity.EXTRA_ID_TOKEN), data.getStringExtra(SignInActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInActivity.EXTRA_DISPLAY_NAME), data.getStringExtra(SignInActivity.EXTRA_PHOTO_URL),
                data.getStringExtra(SignInActivity.EXTRA_GIVEN_NAME), data.getStringExtra(SignInActivity.EXTRA_FAMILY_NAME)), null);
    }
}
