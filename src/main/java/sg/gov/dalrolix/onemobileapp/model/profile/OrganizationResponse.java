/*
 * Gson-mapped response adding an Organizations list to the BaseResponse fields.
 */
package sg.gov.dalrolix.onemobileapp.model.profile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import sg.gov.dalrolix.onemobileapp.model.response.BaseResponse;

public class OrganizationResponse extends BaseResponse {
    @SerializedName("Organizations")
    public List<Organization> organizations;
}
