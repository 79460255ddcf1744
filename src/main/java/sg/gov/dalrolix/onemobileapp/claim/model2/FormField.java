package sg.gov.dalrolix.onemobileapp.claim.model2;

/**
 * One field of the medical claim form, built from a config field: type is the field name, value
 * its label text.
 */
public class FormField {
    public String type;
    public String value;
    public String visibility;
    public String mandatory;
    public String hint;
    public String maxLength;

    public FormField(String type, String value, String visibility, String mandatory, String hint, String maxLength) {
        this.type = type;
        this.value = value;
        this.visibility = visibility;
        this.mandatory = mandatory;
        this.hint = hint;
        this.maxLength = maxLength;
    }

    public String getLabel() {
        return value;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getHint() {
        return hint;
    }

    public String getMaxLength() {
        return maxLength;
    }
}
