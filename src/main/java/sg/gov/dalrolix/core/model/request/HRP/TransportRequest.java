/*
 * Holds twenty-eight String values as public fields, with no Metadata field. The first eleven
 * fields match GeneralItemRequest's eleven and have get/set pairs. The remaining seventeen, from
 * Rcpno onward, are read and written directly as public fields. Nothing is parsed or checked, and
 * every unset field stays null.
 */
package sg.gov.dalrolix.core.model.request.HRP;

public class TransportRequest {
    /**
     * Only Vehno through Ppose have accessors; code that needs Rcpno, Clmkey or the other later
     * fields must use the fields themselves.
     */
    public String Vehno, Crfno, Jdate, Milge, Caram,  Exptx, Zseqnr,
    Remar, Tfrom, Tto, Ppose, Rcpno, Nmclc, Extxt, Clcid, Seqnr, Tocrd, Frcrd, Cldpid, Stat,
    Distn, Amtic, Medtp,Erp,  Carrb, Pernr, Rcpdt, Clmkey;

    /**
     * The getters run alphabetically by field name, then the setters repeat that order.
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
     * Like the getters, each setter touches only its own field, so setting one value never changes
     * another.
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
