/*
 * Parses a decimal integer leniently: null input or text that parseInt rejects yields null, so
 * "12a" gives null.
 */
package sg.gov.dalrolix.onemobileapp.util2;

public final class IntegerParser {
    public static final Integer parseInteger(String input) {
        if (input != null) {
            try {
                return Integer.parseInt(input);
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        return null;
    }
}
