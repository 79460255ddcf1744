package sg.gov.dalrolix.onemobileapp.util2;

/**
 * Logging tool that forwards error messages to a delegate logger.
 * <p>Uses <code>DebugLogger</code> when analytics logging is disabled; otherwise <code>ErrorLogger</code>.</p>
 */
public class AppLogger {
    private static ErrorLogger delegate;
    /**
     * Must stay above the static block: it is initialized from a method call, so textual order
     * decides that it is set before the delegate is chosen.
     */
    private static final boolean USE_DEBUG_LOGGER = !AppUtils.isLoggingEnabled();

    static {
        delegate = USE_DEBUG_LOGGER ? new DebugLogger() : new ErrorLogger();
    }

    public static void log(String tag, String errorMessage, Exception e) {
        // A null message is dropped without logging. e may be null.
        if (errorMessage != null) {
            delegate.logError(tag, errorMessage, e);
        }
    }
}
