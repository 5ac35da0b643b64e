/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package kcollections;

import java.util.Collection;

public final class CollectionUtils {
    public static <T, C extends Collection<? super T>> C toCollection(Iterable<? extends T> items, C target) {
        for (T item : items) {
            target.add(item);
        }
        return target;
    }
}
