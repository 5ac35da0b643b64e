/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package androidx.recyclerview.widget;

public final class b_2 {
    public static String b(String first, String second, String third) {
        return first + second + third;
    }
}
