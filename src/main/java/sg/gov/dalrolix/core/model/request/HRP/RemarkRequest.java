/*
 * Holds two String values and a Metadata reference, exposed as public fields and through get/set
 * pairs that touch only their own field.
 */
package sg.gov.dalrolix.core.model.request.HRP;

public class RemarkRequest {
    public String Comnt;
    public String Crfno;
    public Metadata __metadata;

    public String getComnt() {
        return Comnt;
    }

    public String getCrfno() {
        return Crfno;
    }

    public Metadata get__metadata() {
        return __metadata;
    }

    public void setComnt(String comnt) {
        Comnt = comnt;
    }

    public void setCrfno(String crfno) {
        Crfno = crfno;
    }

    /**
     * Replaces the stored reference without copying it.
     */
    public void set__metadata(Metadata __metadata) {
        this.__metadata = __metadata;
    }
}
