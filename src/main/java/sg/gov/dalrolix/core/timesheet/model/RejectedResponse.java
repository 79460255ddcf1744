/*
 * Declares an empty type with no fields, methods or constructors of its own.
 */
package sg.gov.dalrolix.core.timesheet.model;

public class RejectedResponse {
}
