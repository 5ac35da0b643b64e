/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fbcore;

public class FbException extends RuntimeException {
    public FbException(String message) {
        super(message);
    }
}
