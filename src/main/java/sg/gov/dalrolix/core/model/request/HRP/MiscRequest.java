/*
 * Holds five String values and a Metadata reference, with public fields and matching get/set pairs
 * that read and write the same state. Nothing is parsed, checked or given a default.
 */
package sg.gov.dalrolix.core.model.request.HRP;

public class MiscRequest {
    public String AmountLoc,Crfno,Extxt,Recdate,Waers;
    public Metadata __metadata;

    public String getAmountLoc() {
        return AmountLoc;
    }

    public String getCrfno() {
        return Crfno;
    }

    public String getExtxt() {
        return Extxt;
    }

    public String getRecdate() {
        return Recdate;
    }

    public String getWaers() {
        return Waers;
    }

    /**
     * Hands back the same Metadata object that was stored, so edits to it change this request.
     */
    public Metadata get__metadata() {
        return __metadata;
    }

    public void setAmountLoc(String amountLoc) {
        AmountLoc = amountLoc;
    }

    public void setCrfno(String crfno) {
        Crfno = crfno;
    }

    public void setExtxt(String extxt) {
        Extxt = extxt;
    }

    public void setRecdate(String recdate) {
        Recdate = recdate;
    }

    public void setWaers(String waers) {
        Waers = waers;
    }

    /**
     * Stores the given reference as it is; null is accepted and clears the field.
     */
    public void set__metadata(Metadata __metadata) {
        this.__metadata = __metadata;
    }
}
