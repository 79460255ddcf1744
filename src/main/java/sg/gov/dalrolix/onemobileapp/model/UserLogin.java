/*
 * Login response model with a status string and a nested Data object of token, name,
 * organisational ids and error.
 */
package sg.gov.dalrolix.onemobileapp.model;

public class UserLogin {
  public String status;
  public Data data;

  public class Data {
    public String token, name, username,
        organization_id, cluster_id, department_id, division_id, subteam_id, team_id,
        error;
  }
}
