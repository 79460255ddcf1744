/*
 * Subclass of ErrorLogger that adds and overrides nothing, so it inherits all its behavior.
 */
package sg.gov.dalrolix.onemobileapp.util2;

class DebugLogger extends ErrorLogger {
}
