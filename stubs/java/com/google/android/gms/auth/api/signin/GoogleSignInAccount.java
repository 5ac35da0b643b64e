/* Stand-in for the Google sign-in library internals (not served here): just what the login code calls. */
package com.google.android.gms.auth.api.signin;

/** The signed-in account: id, id token, email, display, given and family names, photo. */
public final class GoogleSignInAccount {
    public final String b;
    public final String c;
    public final String d;
    public final String m;
    public final String n;
    public final String s;
    public final String t;

    public GoogleSignInAccount(String id, String idToken, String email, String displayName, String photoUrl,
            String givenName, String familyName) {
        b = id;
        c = idToken;
        d = email;
        m = displayName;
        n = photoUrl;
        s = givenName;
        t = familyName;
    }
}
