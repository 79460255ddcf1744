/*
 * Simple name and id pair held in public fields and set at construction.
 */
package sg.gov.dalrolix.onemobileapp.model.leave;

public class Officer {
	public String name;
	public String id;

	public Officer(String name, String id) {
		this.name = name;
		this.id = id;
	}
}
