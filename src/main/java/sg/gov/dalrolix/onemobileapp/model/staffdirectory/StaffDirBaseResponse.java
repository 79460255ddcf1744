package sg.gov.dalrolix.onemobileapp.model.staffdirectory;

/**
 * Common part of every staff-directory answer: the status name ("OK" or a StatusCode name).
 */
public class StaffDirBaseResponse {
    public String status;
}
