/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fblogin;

public enum LoginTargetApp {
    FACEBOOK("facebook");

    public final String value;

    LoginTargetApp(String value) {
        this.value = value;
    }
}
