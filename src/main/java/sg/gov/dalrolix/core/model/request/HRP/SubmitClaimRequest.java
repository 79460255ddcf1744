/*
 * Holds a large flat set of String values plus one Metadata reference, with each value exposed
 * both as a public field and through a get/set pair over that same field. No method parses,
 * validates, converts or defaults anything, and no method calls another, so the order of calls
 * never matters. Whatever format the receiver needs must already be in the strings the caller
 * sets, and any field left alone stays null. Code may mix field access and accessors freely,
 * because both read and write the same state.
 */
package sg.gov.dalrolix.core.model.request.HRP;

public class SubmitClaimRequest {

    /**
     * All of these are String, including names such as Msamt, Tramt and Capamt, so this class does
     * no arithmetic and performs no number or date handling. Adding a field here does not add
     * accessors; a get/set pair must be written by hand if callers use them.
     */
    public String Pernr, Subby, Rslcl, Crtof, Altco, Dpaid, Cltyp, Extxt, Btext, Subdate, Rcpno, Cltxt, Rcpdt, Refno, Stext, Msamt, Ltclm,
            Action, Datvf, Sname, Tramt, Datrj, Btrtl, Rersn, Cormk, Vormk, Reamt, Amtic, Ddamt, Strid, Zseqnr, Clmkey, Capamt, Msgv1, Msgty,
            Kostl, Clmst,Vrfof,Dtcrt,Endda,Begda,Role,Odamt,Htamt,Cldpid,Gstam,Crfno;

    /**
     * Of all the fields, only this one is typed as Metadata rather than String.
     */
    public Metadata __metadata;

    /**
     * The getters from here down to getZseqnr run in alphabetical order of field name, and the
     * setters after them follow the same order.
     */
    public String getAction() {
        return Action;
    }

    public String getAltco() {
        return Altco;
    }

    public String getAmtic() {
        return Amtic;
    }

    public String getBegda() {
        return Begda;
    }

    public String getBtext() {
        return Btext;
    }

    public String getBtrtl() {
        return Btrtl;
    }

    public String getCapamt() {
        return Capamt;
    }

    public String getCldpid() {
        return Cldpid;
    }

    public String getClmkey() {
        return Clmkey;
    }

    public String getClmst() {
        return Clmst;
    }

    public String getCltxt() {
        return Cltxt;
    }

    public String getCltyp() {
        return Cltyp;
    }

    public String getCormk() {
        return Cormk;
    }

    public String getCrfno() {
        return Crfno;
    }

    public String getCrtof() {
        return Crtof;
    }

    public String getDatvf() {
        return Datvf;
    }

    public String getDdamt() {
        return Ddamt;
    }

    public String getDpaid() {
        return Dpaid;
    }

    public String getDtcrt() {
        return Dtcrt;
    }

    public String getEndda() {
        return Endda;
    }

    public String getExtxt() {
        return Extxt;
    }

    public String getGstam() {
        return Gstam;
    }

    public String getHtamt() {
        return Htamt;
    }

    public String getKostl() {
        return Kostl;
    }

    public String getLtclm() {
        return Ltclm;
    }

    public String getMsamt() {
        return Msamt;
    }

    public String getMsgty() {
        return Msgty;
    }

    public String getMsgv1() {
        return Msgv1;
    }

    public String getOdamt() {
        return Odamt;
    }

    public String getRcpdt() {
        return Rcpdt;
    }

    public String getRcpno() {
        return Rcpno;
    }

    public String getReamt() {
        return Reamt;
    }

    public String getRefno() {
        return Refno;
    }

    public String getRole() {
        return Role;
    }

    public String getStrid() {
        return Strid;
    }

    public String getSubdate() {
        return Subdate;
    }

    public String getTramt() {
        return Tramt;
    }

    public String getVormk() {
        return Vormk;
    }

    public String getVrfof() {
        return Vrfof;
    }

    public String getZseqnr() {
        return Zseqnr;
    }

    /**
     * Each setter assigns the capitalised field from a lower-case parameter; case sensitivity
     * keeps the two names apart, so no this. is needed.
     */
    public void setAction(String action) {
        Action = action;
    }

    public void setAltco(String altco) {
        Altco = altco;
    }

    public void setAmtic(String amtic) {
        Amtic = amtic;
    }

    public void setBegda(String begda) {
        Begda = begda;
    }

    public void setBtext(String btext) {
        Btext = btext;
    }

    public void setBtrtl(String btrtl) {
        Btrtl = btrtl;
    }

    public void setCapamt(String capamt) {
        Capamt = capamt;
    }

    public void setCldpid(String cldpid) {
        Cldpid = cldpid;
    }

    public void setClmkey(String clmkey) {
        Clmkey = clmkey;
    }

    public void setClmst(String clmst) {
        Clmst = clmst;
    }

    public void setCltxt(String cltxt) {
        Cltxt = cltxt;
    }

    public void setCltyp(String cltyp) {
        Cltyp = cltyp;
    }

    public void setCormk(String cormk) {
        Cormk = cormk;
    }

    public void setCrfno(String crfno) {
        Crfno = crfno;
    }

    public void setCrtof(String crtof) {
        Crtof = crtof;
    }

    public void setDatvf(String datvf) {
        Datvf = datvf;
    }

    public void setDdamt(String ddamt) {
        Ddamt = ddamt;
    }

    public void setDpaid(String dpaid) {
        Dpaid = dpaid;
    }

    public void setDtcrt(String dtcrt) {
        Dtcrt = dtcrt;
    }

    public void setEndda(String endda) {
        Endda = endda;
    }

    public void setExtxt(String extxt) {
        Extxt = extxt;
    }

    public void setGstam(String gstam) {
        Gstam = gstam;
    }

    public void setHtamt(String htamt) {
        Htamt = htamt;
    }

    public void setKostl(String kostl) {
        Kostl = kostl;
    }

    public void setLtclm(String ltclm) {
        Ltclm = ltclm;
    }

    public void setMsamt(String msamt) {
        Msamt = msamt;
    }

    public void setMsgty(String msgty) {
        Msgty = msgty;
    }

    public void setMsgv1(String msgv1) {
        Msgv1 = msgv1;
    }

    public void setOdamt(String odamt) {
        Odamt = odamt;
    }

    public void setRcpdt(String rcpdt) {
        Rcpdt = rcpdt;
    }

    public void setRcpno(String rcpno) {
        Rcpno = rcpno;
    }

    public void setReamt(String reamt) {
        Reamt = reamt;
    }

    public void setRefno(String refno) {
        Refno = refno;
    }

    public void setRole(String role) {
        Role = role;
    }

    public void setStrid(String strid) {
        Strid = strid;
    }

    public void setSubdate(String subdate) {
        Subdate = subdate;
    }

    public void setTramt(String tramt) {
        Tramt = tramt;
    }

    public void setVormk(String vormk) {
        Vormk = vormk;
    }

    public void setVrfof(String vrfof) {
        Vrfof = vrfof;
    }

    public void setZseqnr(String zseqnr) {
        Zseqnr = zseqnr;
    }


    /**
     * Returns the stored Metadata object itself, so a change made through it alters this request.
     */
    public Metadata get__metadata() {
        return __metadata;
    }

    /**
     * The pairs for Datrj, Pernr, Sname, Stext and Subby sit here, outside the alphabetical run
     * above, getters first and then setters.
     */
    public String getDatrj() {
        return Datrj;
    }

    public String getPernr() {
        return Pernr;
    }

    public String getSname() {
        return Sname;
    }

    public String getStext() {
        return Stext;
    }

    public String getSubby() {
        return Subby;
    }

    public void setDatrj(String datrj) {
        Datrj = datrj;
    }

    public void setPernr(String pernr) {
        Pernr = pernr;
    }

    public void setSname(String sname) {
        Sname = sname;
    }

    public void setStext(String stext) {
        Stext = stext;
    }

    public void setSubby(String subby) {
        Subby = subby;
    }

    /**
     * Rersn and Rslcl are placed as getter-then-setter pairs rather than in the grouped runs, so
     * look here before adding a duplicate.
     */
    public String getRersn() {
        return Rersn;
    }

    public void setRersn(String rersn) {
        Rersn = rersn;
    }

    public String getRslcl() {
        return Rslcl;
    }

    public void setRslcl(String rslcl) {
        Rslcl = rslcl;
    }

    /**
     * Replaces the Metadata reference without copying it, and passing null clears it.
     */
    public void set__metadata(Metadata __metadata) {
        this.__metadata = __metadata;
    }
}
