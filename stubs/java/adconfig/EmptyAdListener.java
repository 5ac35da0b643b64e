/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package adconfig;

/** The adapter creator the app registers: it adds no mediation adapter. */
public final class EmptyAdListener {
}
