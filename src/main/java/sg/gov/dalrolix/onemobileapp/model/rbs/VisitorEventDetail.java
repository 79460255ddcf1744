/*
 * Plain holder for a visitor event's full detail: room, address, purpose, time span, visitor count
 * and the list of VisitorDetailEntry visitors.
 */
package sg.gov.dalrolix.onemobileapp.model.rbs;

import java.util.Date;
import java.util.List;

public class VisitorEventDetail {
    public String id;

    public String roomName;

    public String address;

    public String purpose;

    public Date startTime;

    public Date endTime;

    public int visitorCount;

    public List<VisitorDetailEntry> visitors;
}
