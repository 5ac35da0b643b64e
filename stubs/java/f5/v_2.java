/* Stand-in for the Google sign-in library internals (not served here): just what the login code calls. */
package f5;

/** A finished task: its result, or the exception it failed with. */
public final class v_2<T> {
    private final T result;
    private final Exception exception;

    public v_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> T l(Class<X> type) throws X {
        if (exception != null) {
            if (type.isInstance(exception)) {
                throw type.cast(exception);
            }
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
