/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package kmaps;

public final class MapSizes {
    /** A hash capacity that holds the count without resizing. */
    public static int capacity(int count) {
        return count < 3 ? count + 1 : (int) (count / 0.75f + 1.0f);
    }
}
