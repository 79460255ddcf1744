/*
 * Read-only holder of three strings about a form field: its mandatory flag, input type and MAP
 * value.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm;

public class FieldTag {
    private String inputType;
    private String mandatoryField;
    private String map;

    /**
     * The arguments come in the order mandatory flag, input type, map, which differs from the
     * field order above; swapping the first two still compiles but mixes the values.
     */
    public FieldTag(String mandatoryField, String inputType, String map) {
        this.mandatoryField = mandatoryField;
        this.inputType = inputType;
        this.map = map;
    }

    public String getInputType() {
        return inputType;
    }

    public String getMandatoryField() {
        return mandatoryField;
    }

    public String getMap() {
        return map;
    }
}
