/*
 * Holds eleven String values as public fields with a get/set pair for each. It has no __metadata
 * field, unlike ClaimHeadRequest and the other request classes beside it. No method parses, checks
 * or defaults a value, so any format the receiver expects must already be applied by the caller.
 * The accessors have no side effects, so call order does not matter.
 */
package sg.gov.dalrolix.core.model.request.HRP;

public class GeneralItemRequest {

    /**
     * Every field starts null, so a value that is never set stays null.
     */
    public String Vehno, Crfno, Jdate, Milge, Caram,  Exptx, Zseqnr, Remar, Tfrom, Tto, Ppose;


    /**
     * The getters run in alphabetical order of field name, and the setters follow in the same
     * order, so a new field's pair should be added in both runs.
     */
    public String getCaram() {
        return Caram;
    }

    public String getCrfno() {
        return Crfno;
    }

    public String getExptx() {
        return Exptx;
    }

    public String getJdate() {
        return Jdate;
    }

    public String getMilge() {
        return Milge;
    }

    public String getPpose() {
        return Ppose;
    }

    public String getRemar() {
        return Remar;
    }

    public String getTfrom() {
        return Tfrom;
    }

    public String getTto() {
        return Tto;
    }

    public String getVehno() {
        return Vehno;
    }

    public String getZseqnr() {
        return Zseqnr;
    }

    /**
     * Case sensitivity keeps the parameter caram separate from the field Caram, which is why no
     * this. is needed here.
     */
    public void setCaram(String caram) {
        Caram = caram;
    }

    public void setCrfno(String crfno) {
        Crfno = crfno;
    }

    public void setExptx(String exptx) {
        Exptx = exptx;
    }

    public void setJdate(String jdate) {
        Jdate = jdate;
    }

    public void setMilge(String milge) {
        Milge = milge;
    }

    public void setPpose(String ppose) {
        Ppose = ppose;
    }

    public void setRemar(String remar) {
        Remar = remar;
    }

    public void setTfrom(String tfrom) {
        Tfrom = tfrom;
    }

    public void setTto(String tto) {
        Tto = tto;
    }

    public void setVehno(String vehno) {
        Vehno = vehno;
    }

    public void setZseqnr(String zseqnr) {
        Zseqnr = zseqnr;
    }
}
