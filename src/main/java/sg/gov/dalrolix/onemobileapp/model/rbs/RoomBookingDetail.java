/*
 * Plain holder for one room booking: room details, purpose, time span, status, flags for the
 * allowed actions, the host and its comments.
 */
package sg.gov.dalrolix.onemobileapp.model.rbs;

import java.util.Date;
import java.util.List;

public class RoomBookingDetail {
    public String id;

    public String roomName;

    public String roomImageId;

    public int capacity;

    public String address;

    public String purpose;

    public Date startTime;

    public Date endTime;

    public String status;

    public boolean canStart;

    public boolean canCancel;

    public boolean canExtend;

    public boolean canRelease;

    public boolean hasBasicInfo;

    public Host host;

    public List<Comment> comments;
}
