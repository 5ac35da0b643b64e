/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fblogin;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
