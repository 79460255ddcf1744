package sg.gov.dalrolix.onemobileapp.model.staffdirectory;

import java.util.List;

/**
 * One page of a staff search.
 */
public class StaffDirectoryUser {
    public List<StaffDetail> matches;
    public int totalCount;
}
