package sg.gov.dalrolix.onemobileapp.model.staffdirectory;

public class StaffDetail {
    public String encryptedpersonnelno;
    public String firstname;
    public String lastname;
    public String email;
    public String department;
    public String jobtitle;
    public String signature;
}
