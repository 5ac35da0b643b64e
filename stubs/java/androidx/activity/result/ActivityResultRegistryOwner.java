/* Stand-in for androidx.activity (not served here): just what the login code calls. */
package androidx.activity.result;

/** An activity that takes results through the newer result API. */
public interface ActivityResultRegistryOwner {
}
