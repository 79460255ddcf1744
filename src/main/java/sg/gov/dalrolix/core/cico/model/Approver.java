/*
 * Holds one approver record that Gson reads from JSON, with each field bound to a lowercase key
 * through @SerializedName. The record takes part in search indexing through Indexable and uses the
 * employee id as its index key, so getIndex and getId always return the same value.
 */
package sg.gov.dalrolix.core.cico.model;

import com.google.gson.annotations.SerializedName;

import sg.gov.dalrolix.core.model.search.Indexable;

public final class Approver implements Indexable {

    @SerializedName("approveremployeeid")
    private String id;
    @SerializedName("approveremployeename")
    private String name;
    @SerializedName("designation")
    private String designation;
    @SerializedName("orgtext")
    private String orgText;
    @SerializedName("orgunit")
    private String orgUnit;

    public final String getDesignation() {
        return this.designation;
    }

    public final String getId() {
        return this.id;
    }

    /**
     * Returns the id field itself rather than a composite key, so a null id gives a null index,
     * and changing setId changes the index too.
     */
    @Override
    public String getIndex() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getOrgText() {
        return this.orgText;
    }

    public final String getOrgUnit() {
        return this.orgUnit;
    }

    public final void setDesignation(String value) {
        this.designation = value;
    }

    public final void setId(String value) {
        this.id = value;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final void setOrgText(String value) {
        this.orgText = value;
    }

    public final void setOrgUnit(String value) {
        this.orgUnit = value;
    }
}
