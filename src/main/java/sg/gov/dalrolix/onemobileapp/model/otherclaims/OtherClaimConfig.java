/*
 * Configuration for one claim type as Gson reads it: a code, a name, its subcategories, an image
 * upload limit, and the form config in two shapes, a raw string under claimconfig and a parsed
 * ClaimConfig under claimconfigjson.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm.ClaimConfig;

public class OtherClaimConfig {
    @SerializedName("claimcode")
    public String claimCode;

    @SerializedName("claimtypename")
    public String claimTypeName;

    @SerializedName("claimsubcategories")
    public List<OtherClaimSubCategory> claimSubCategories;

    @SerializedName("noofimageuploadallowed")
    public int noOfImages;

    @SerializedName("claimconfig")
    public String claimConfigXml;

    @SerializedName("claimconfigjson")
    public ClaimConfig claimConfigJson;
}
