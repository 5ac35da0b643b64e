/* Stand-in for the Google sign-in library internals (not served here): just what the login code calls. */
package h4;

/** A failed API call, with its status code in a.b. */
public final class b_2 extends Exception {
    public final Status a;

    public b_2(int statusCode) {
        super(statusCode + ": sign-in failed");
        a = new Status(statusCode);
    }

    public static final class Status {
        public final int b;

        Status(int code) {
            b = code;
        }
    }
}
