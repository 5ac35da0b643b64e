/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fbcore;

public final class FbAccessToken {
    public final String token;
    public final String userId;

    public FbAccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The token of the last login. */
    public static final class Current {
        public static FbAccessToken token;

        public static boolean isActive() {
            return token != null;
        }
    }
}
