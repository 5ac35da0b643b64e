/* Stand-in for the Facebook login SDK internals (not served here): just what the login code calls. */
package kcollections;

import java.util.Collections;
import java.util.Set;

public final class EmptySets {
    public static final Set<Object> EMPTY = Collections.emptySet();
}
