package sg.gov.dalrolix.core.common.model;

import java.io.Serializable;

/**
 * This class represents the data structure of persona data.
 */
public final class Persona implements Serializable {
    /**
     * Fields match the twelve fields of PersonaNodeResponse.Data one for one. A field added to one
     * class has to be added to the other, because nothing here links the two.
     */
    private String active;
    private String agetx;
    private String expar;
    private String faId;
    /**
     * This is the only non-String field, so it can never be null. It reads false until setIndic is
     * called, which means an unset persona and one with indic false look the same.
     */
    private boolean indic;
    private String mintx;
    private String otext;
    private String pernr;
    private String rfp01;
    private String role;
    private String stext;
    private String uname;

    /**
     * Get Active.
     * @return String active.
     */
    public final String getActive() {
        return active;
    }

    /**
     * Get Agetx.
     * @return String agetx.
     */
    public final String getAgetx() {
        return agetx;
    }

    /**
     * Get Expar.
     * @return String expar.
     */
    public final String getExpar() {
        return expar;
    }

    /**
     * Get FaId.
     * @return String faId.
     */
    public final String getFaId() {
        return faId;
    }

    /**
     * Get Indic.
     * @return boolean indic.
     */
    public final boolean getIndic() {
        return indic;
    }

    /**
     * Get Mintx.
     * @return String mintx.
     */
    public final String getMintx() {
        return mintx;
    }

    /**
     * Get Otext.
     * @return String otext.
     */
    public final String getOtext() {
        return otext;
    }

    /**
     * Get Pernr.
     * @return String pernr.
     */
    public final String getPernr() {
        return pernr;
    }

    /**
     * Get Rfp01.
     * @return String rfp01.
     */
    public final String getRfp01() {
        return rfp01;
    }

    /**
     * Get Role.
     * @return String role.
     */
    public final String getRole() {
        return role;
    }

    /**
     * Get Stext.
     * @return String stext.
     */
    public final String getStext() {
        return stext;
    }

    /**
     * Get Uname.
     * @return String uname.
     */
    public final String getUname() {
        return uname;
    }

    /**
     * Set Active.
     * @param active String.
     */
    public final void setActive(final String active) {
        this.active = active;
    }

    /**
     * Set Agetx.
     * @param agetx String.
     */
    public final void setAgetx(final String agetx) {
        this.agetx = agetx;
    }

    /**
     * Set Expar.
     * @param expar String.
     */
    public final void setExpar(final String expar) {
        this.expar = expar;
    }

    /**
     * Set FaId.
     * @param faId String.
     */
    public final void setFaId(final String faId) {
        this.faId = faId;
    }

    /**
     * Set Indic.
     * @param indic boolean.
     */
    public final void setIndic(final boolean indic) {
        this.indic = indic;
    }

    /**
     * Set Mintx.
     * @param mintx String.
     */
    public final void setMintx(final String mintx) {
        this.mintx = mintx;
    }

    /**
     * Set Otext.
     * @param otext String.
     */
    public final void setOtext(final String otext) {
        this.otext = otext;
    }

    /**
     * Set Pernr.
     * @param pernr String.
     */
    public final void setPernr(final String pernr) {
        this.pernr = pernr;
    }

    /**
     * Set Rfp01.
     * @param rfp01 String.
     */
    public final void setRfp01(final String rfp01) {
        this.rfp01 = rfp01;
    }

    /**
     * Set Role.
     * @param role String.
     */
    public final void setRole(final String role) {
        this.role = role;
    }

    /**
     * Set Stext.
     * @param stext String.
     */
    public final void setStext(final String stext) {
        this.stext = stext;
    }

    /**
     * Set Uname.
     * @param uname String.
     */
    public final void setUname(final String uname) {
        this.uname = uname;
    }
}
