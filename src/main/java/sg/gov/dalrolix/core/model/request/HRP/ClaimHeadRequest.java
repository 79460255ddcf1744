/*
 * Carries two String values and a Metadata reference, exposed both as public fields and through
 * get/set pairs over the same state.
 */
package sg.gov.dalrolix.core.model.request.HRP;

public class ClaimHeadRequest {
    public String Crtof;
    public String Cltyp;
    public Metadata __metadata ;

    public String getCltyp() {
        return Cltyp;
    }

    public String getCrtof() {
        return Crtof;
    }

    public Metadata get__metadata() {
        return __metadata;
    }

    /**
     * The field is capitalised and the parameter is not, so this assignment writes the field
     * without this.
     */
    public void setCltyp(String cltyp) {
        Cltyp = cltyp;
    }

    public void setCrtof(String crtof) {
        Crtof = crtof;
    }

    public void set__metadata(Metadata __metadata) {
        this.__metadata = __metadata;
    }
}
