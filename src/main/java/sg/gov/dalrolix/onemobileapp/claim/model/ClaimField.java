package sg.gov.dalrolix.onemobileapp.claim.model;

/**
 * One field of the dental claim form, built from a config field: fieldName is the field name,
 * label its label text.
 */
public class ClaimField {
    public String fieldName;
    public String label;
    public String visible;
    public String value;
    public String maxLength;
    /** "Y" when the form refuses the field empty. */
    public String mandatory;

    public ClaimField(String fieldName, String label, String visible, String value, String maxLength) {
        this.fieldName = fieldName;
        this.label = label;
        this.visible = visible;
        this.value = value;
        this.maxLength = maxLength;
    }

    public String getValue() {
        return value;
    }

    public String getVisible() {
        return visible;
    }

    public String getLabel() {
        return label;
    }

    public String getMaxLength() {
        return maxLength;
    }
}
