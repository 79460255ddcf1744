/*
 * Profile lookup response with status and error strings, plus a PublicProfile read from the
 * capitalised PublicProfile key.
 */
package sg.gov.dalrolix.onemobileapp.model.bizcard;

import com.google.gson.annotations.SerializedName;

import sg.gov.dalrolix.onemobileapp.model.profile.PublicProfile;

public class ProfileResponse {
  public String status;
  public String error;
  @SerializedName("PublicProfile")
  public PublicProfile publicProfile;
}
