/* Stand-in for the Google Play services base library (not served here): just what the login code calls. */
package com.google.android.gms.common.api;

/** A failed API call, with its status code. */
public final class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": sign-in failed");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
