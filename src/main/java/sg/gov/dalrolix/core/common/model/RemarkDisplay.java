package sg.gov.dalrolix.core.common.model;

import java.io.Serializable;

/**
 * This class represents the data structure of remark for display purpose.
 */
public class RemarkDisplay implements Serializable {

	/**
	 * Name of the creator.
	 */
    public String name;

    /**
     * Reference number of the item.
     */
    public String refNo;

    /**
     * Seqnr of the item.
     */
    public String seqnr;

    /**
     * Pernr of the creator.
     */
    public String pernr;

    /**
     * Date created.
     */
    public String aedat;

    /**
     * Time of creation.
     */
    public String rctim;

    /**
     * Comment itself.
     */
    public String comnt;

	/**
	 * The Constructor.
	 * @param name      String
	 * @param refNo     String
	 * @param seqnr     String
	 * @param pernr     String
	 * @param aedat     String
	 * @param rctim     String
	 * @param comnt     String
	 */
	public RemarkDisplay(final String name, final String refNo, final String seqnr, final String pernr,
                         final String aedat, final String rctim, final String comnt) {
        // Arguments are stored exactly as passed, and null is accepted for any of them. aedat and
        // rctim stay plain strings, so no date or time format is checked.
        this.name = name;
        this.refNo = refNo;
        this.seqnr = seqnr;
        this.pernr = pernr;
        this.aedat = aedat;
        this.rctim = rctim;
        this.comnt = comnt;
    }

	/**
	 * Get aedat.
	 * @return      String
	 */
	public String getAedat() {
		// Fields are public, so code can change a value without going through these setters.
		return aedat;
	}

	/**
	 * Get comnt.
	 * @return      String
	 */
	public String getComnt() {
		return comnt;
	}

	/**
	 * Get name.
	 * @return      String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get pernr.
	 * @return      String
	 */
	public String getPernr() {
		return pernr;
	}

	/**
	 * Get rctim.
	 * @return      String
	 */
	public String getRctim() {
		return rctim;
	}

	/**
	 * Get refNo.
	 * @return      String
	 */
	public String getRefNo() {
		return refNo;
	}

	/**
	 * Get seqnr.
	 * @return      String
	 */
	public String getSeqnr() {
		return seqnr;
	}

	/**
	 * Set aedat.
	 * @param val String
	 */
	public void setAedat(final String val) {
		this.aedat = val;
	}

	/**
	 * Set comnt.
	 * @param val String
	 */
	public void setComnt(final String val) {
		this.comnt = val;
	}

	/**
	 * Set name.
	 * @param val String
	 */
	public void setName(final String val) {
		this.name = val;
	}

	/**
	 * Set pernr.
	 * @param val String
	 */
	public void setPernr(final String val) {
		this.pernr = val;
	}

	/**
	 * Set rctim.
	 * @param val String
	 */
	public void setRctim(final String val) {
		this.rctim = val;
	}

	/**
	 * Set refNo.
	 * @param val String
	 */
	public void setRefNo(final String val) {
		this.refNo = val;
	}

	/**
	 * Set seqnr.
	 * @param val String
	 */
	public void setSeqnr(final String val) {
		this.seqnr = val;
	}
}
