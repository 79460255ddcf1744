package sg.gov.dalrolix.core.common.model;

import java.io.Serializable;

/**
 * This class represents the data structure of remark details for display purpose.
 */
public class RemarkSetDisplay implements Serializable{

    /**
     * Creator of the remarks.
     */
    public String name;

    /**
     * Record number.
     */
    public String recordNo;

    /**
     * Date created.
     */
    public String changedOn;

    /**
     * Time of creation.
     */
    public String time;

    /**
     * The comment connected to this.
     */
    public String comment;

	/**
	 * The Constructor.
	 * @param name      String
	 * @param recordNo  String
	 * @param changedOn String
	 * @param time      String
	 * @param comment   String
	 */
	public RemarkSetDisplay(final String name, final String recordNo, final String changedOn,
                            final String time, final String comment) {
        // The argument order is name, recordNo, changedOn, time, comment. All are Strings, so a
        // swapped pair compiles silently and is stored as given, null included.
        this.name = name;
        this.recordNo = recordNo;
        this.changedOn = changedOn;
        this.time = time;
        this.comment = comment;
    }

	/**
	 * Get changedOn.
	 * @return      String
	 */
	public String getChangedOn() {
		// changedOn and time stay unparsed strings, so they are returned in whatever format they
		// were built with.
		return changedOn;
	}

	/**
	 * Get comment.
	 * @return      String
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * Get name.
	 * @return      String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get recordNo.
	 * @return      String
	 */
	public String getRecordNo() {
		return recordNo;
	}

	/**
	 * Get time.
	 * @return      String
	 */
	public String getTime() {
		return time;
	}

	/**
	 * Set changedOn.
	 * @param val String
	 */
	public void setChangedOn(final String val) {
		this.changedOn = val;
	}

	/**
	 * Set comment.
	 * @param val String
	 */
	public void setComment(final String val) {
		this.comment = val;
	}

	/**
	 * Set name.
	 * @param val String
	 */
	public void setName(final String val) {
		this.name = val;
	}

	/**
	 * Set recordNo.
	 * @param val String
	 */
	public void setRecordNo(final String val) {
		this.recordNo = val;
	}

	/**
	 * Set time.
	 * @param val String
	 */
	public void setTime(final String val) {
		this.time = val;
	}
}
