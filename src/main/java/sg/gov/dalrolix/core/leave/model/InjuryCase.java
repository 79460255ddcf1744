/*
 * Holds one injury case from a reply: a case number, an injury nature code, the injury date as
 * unparsed text, and a description. Gson fills each field from its lowercase key, and any missing
 * key leaves that field null.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class InjuryCase {

    @Nullable
    @SerializedName("caseno")
    private String caseNo;

    /**
     * The annotation, not the field name, sets the JSON key, which here is natureofinjury.
     */
    @Nullable
    @SerializedName("natureofinjury")
    private String injuryCode;

    /**
     * Kept as the raw string from the reply, so the caller does any date parsing and handles the
     * format.
     */
    @Nullable
    @SerializedName("dateofinj")
    private String injuryDateString;

    @Nullable
    @SerializedName("injurytext")
    private String injuryDescription;

    @Nullable
    public final String getCaseNo() {
        return caseNo;
    }

    @Nullable
    public final String getInjuryCode() {
        return injuryCode;
    }

    @Nullable
    public final String getInjuryDateString() {
        return injuryDateString;
    }

    @Nullable
    public final String getInjuryDescription() {
        return injuryDescription;
    }

    public final void setCaseNo(@Nullable String caseNo) {
        this.caseNo = caseNo;
    }

    public final void setInjuryCode(@Nullable String injuryCode) {
        this.injuryCode = injuryCode;
    }

    public final void setInjuryDateString(@Nullable String injuryDateString) {
        this.injuryDateString = injuryDateString;
    }

    public final void setInjuryDescription(@Nullable String injuryDescription) {
        this.injuryDescription = injuryDescription;
    }
}
