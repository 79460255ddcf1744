/*
 * Plain holder for a host's name, email and agency.
 */
package sg.gov.dalrolix.onemobileapp.model.rbs;

public class Host {
    public String name;

    public String email;

    public String agency;
}
