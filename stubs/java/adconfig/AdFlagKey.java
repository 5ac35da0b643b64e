/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package adconfig;

public final class AdFlagKey {
    public final String name;
    public final Object defaultValue;

    public AdFlagKey(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Object get() {
        return AdFlags.values.getOrDefault(name, defaultValue);
    }
}
