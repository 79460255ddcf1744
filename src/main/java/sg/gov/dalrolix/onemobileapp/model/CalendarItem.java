/*
 * Parcelable base for calendar list rows, where each subclass supplies one of the type codes and
 * an id.
 */
package sg.gov.dalrolix.onemobileapp.model;

import android.os.Parcelable;

import java.util.Date;

public abstract class CalendarItem implements Parcelable {

  public static final int TYPE_HEADER = 0;
  public static final int TYPE_ROOM_BOOKING = 1;
  public static final int TYPE_VISITOR_MGMT = 2;

  public boolean displayDate;

  public abstract int getType();
  public abstract String getId();

  /**
   * Start time, end time and purpose default to null, so subclasses that lack them need not
   * override these.
   */
  public Date getStartTime() { return null; }

  public Date getEndTime() { return null; }

  public String getPurpose() { return null; }
}
