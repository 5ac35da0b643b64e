/* Stand-in for the mobile ads SDK (not served here): initialisation completes and calls its listeners. */
package adconfig;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public static final Executor background = Executors.newCachedThreadPool();
    public static final Executor secondary = Executors.newCachedThreadPool();
}
