/* Stand-in for the Google sign-in library (not served here): just what the login code calls. */
package com.google.android.gms.auth.api.signin;

/** The signed-in account: id, id token, email, display, given and family names, photo. */
public final class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String photoUrl;
    private final String givenName;
    private final String familyName;

    public GoogleSignInAccount(String id, String idToken, String email, String displayName, String photoUrl,
            String givenName, String familyName) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns a String here; the library's getPhotoUrl returns a Uri.
     */
    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
