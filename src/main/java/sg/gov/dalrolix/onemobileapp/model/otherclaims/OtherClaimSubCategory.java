/*
 * A claim subcategory, read by Gson, that also serves as a SelectorFragment.SelectorItem by
 * returning its code, name and counter through the three overrides.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

import com.google.gson.annotations.SerializedName;

import sg.gov.dalrolix.onemobileapp.views.SelectorFragment;

public class OtherClaimSubCategory implements SelectorFragment.SelectorItem {
    @SerializedName("claimsubcategoryname")
    public String claimSubCategoryName;

    @SerializedName("claimsubcategorycode")
    public String claimSubCategoryCode;

    @SerializedName("claimsubcategorycap")
    public String claimSubCategoryCap;

    public int counter;

    @Override
    public String getCode() {
        return claimSubCategoryCode;
    }

    @Override
    public int getCounter() {
        return counter;
    }

    @Override
    public String getName() {
        return claimSubCategoryName;
    }
}
