/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package initialization;

public interface AdInitListener {
    void onInitComplete();
}
