/* Stand-in for the Google sign-in library internals (not served here): just what the login code calls. */
package signin;

public final class SignInSwitchMap {
    public static final int[] ordinals = {2, 1, 3};
}
