package sg.gov.dalrolix.onemobileapp.model.staffdirectory;

public class StaffDirectoryUserProfile {
    public StaffDetail user;
}
