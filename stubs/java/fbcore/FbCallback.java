/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package fbcore;

/** The outcome of a Facebook login. */
public interface FbCallback {
    void onSuccess(FbAccessToken accessToken);

    void onCancel();

    void onError(FbException error);
}
