/* Stand-in for the Google sign-in library internals (not served here): just what the login code calls. */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** What a sign-in asks for: scopes, account, and the server client id an id token is made for. */
public final class GoogleSignInOptions {
    public static final Scope t = new Scope("profile");
    public static final Scope u = new Scope("email");
    public static final Scope v = new Scope("openid");
    public static final Scope w = new Scope("games_lite");
    public static final GoogleSignInOptions s = new GoogleSignInOptions(3, new ArrayList<>(List.of(v)), null, false,
            false, false, null, null, new HashMap<>(), null);
    public final int a;
    public final ArrayList<Scope> b;
    public final Account c;
    public final boolean l;
    public final boolean m;
    public final boolean n;
    public final String o;
    public final String p;
    public final ArrayList<Object> q;
    public final String r;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, HashMap<Integer, Object> extensions, String logSessionId) {
        a = version;
        b = scopes;
        c = account;
        l = idTokenRequested;
        m = serverAuthCodeRequested;
        n = forceCodeForRefreshToken;
        o = serverClientId;
        p = hostedDomain;
        q = new ArrayList<>(extensions.values());
        r = logSessionId;
    }

    public static HashMap<Integer, Object> o(List<Object> extensions) {
        HashMap<Integer, Object> map = new HashMap<>();
        for (int i = 0; i < extensions.size(); i++) {
            map.put(i, extensions.get(i));
        }
        return map;
    }
}
