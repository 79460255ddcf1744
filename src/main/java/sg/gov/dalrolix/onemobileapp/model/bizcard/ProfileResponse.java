package sg.gov.dalrolix.onemobileapp.model.bizcard;

import com.google.gson.t.c_2;

import sg.gov.dalrolix.onemobileapp.model.profile.PublicProfile;

/**
 * Status and error strings sit beside publicProfile, which may be null when absent.
 */
public class ProfileResponse {
  public String status;
  public String error;
  @c_2("PublicProfile")
  public PublicProfile publicProfile;
}
