/*
 * Holds a single notification message string and has no behaviour of its own.
 */
package sg.gov.dalrolix.onemobileapp.model;

public class NotificationMessage {
  public String message;
}
