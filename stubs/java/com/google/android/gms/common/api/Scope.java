/* Stand-in for the Google sign-in library internals (not served here): just what the login code calls. */
package com.google.android.gms.common.api;

public final class Scope {
    public final String a;

    public Scope(String uri) {
        a = uri;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && a.equals(((Scope) other).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
