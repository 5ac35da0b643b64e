/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package request;

public final class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static final class Builder {
    }
}
