/*
 * Holds five String values and a Metadata reference, with public fields and matching get/set pairs
 * over the same state. Values pass through unchanged and stay null until set.
 */
package sg.gov.dalrolix.core.model.request.HRP;

public class HotelRequest {
    public String AmountLoc,Crfno,Recdate,Waers,Zzhotel;
    public Metadata __metadata;

    public String getAmountLoc() {
        return AmountLoc;
    }

    public String getCrfno() {
        return Crfno;
    }

    public String getRecdate() {
        return Recdate;
    }

    public String getWaers() {
        return Waers;
    }

    public String getZzhotel() {
        return Zzhotel;
    }

    /**
     * Returns the stored Metadata object itself, not a copy, so changes made through it are
     * visible here.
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

    public void setRecdate(String recdate) {
        Recdate = recdate;
    }

    public void setWaers(String waers) {
        Waers = waers;
    }

    public void setZzhotel(String zzhotel) {
        Zzhotel = zzhotel;
    }

    /**
     * Replaces the reference; passing null clears it.
     */
    public void set__metadata(Metadata __metadata) {
        this.__metadata = __metadata;
    }
}
