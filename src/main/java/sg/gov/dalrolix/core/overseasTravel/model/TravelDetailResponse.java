/*
 * Gson model of one overseas travel record as listed in the history. It holds the case number, a
 * status and its text, trip dates and duration, the reason, remarks, an overseas contact number
 * and a list of Itinerary legs. It also holds the id and display name of the principal,
 * supervisor, approver, reporting officer and covering officer. The fields are private and filled
 * by JSON key; the getters and setters only pass them through.
 */
package sg.gov.dalrolix.core.overseasTravel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TravelDetailResponse
{
	/**
	 * A boxed Boolean, so a missing afterwork stays null and can be told apart from false; check
	 * it for null before unboxing or it throws NullPointerException.
	 */
	@SerializedName("afterwork")
	private Boolean afterWork;

	/**
	 * Each officer role has its id and its display name under separate keys; the same pattern
	 * holds for principal, supervisor, reporting officer and covering officer.
	 */
	@SerializedName("approver")
	private String approverId;

	@SerializedName("approvername")
	private String approverName;

	/**
	 * Boxed like afterWork, so a missing beforework is null rather than false.
	 */
	@SerializedName("beforework")
	private Boolean beforeWork;

	/**
	 * Named beginDate in Java but read from the startdate key, so searching for startDate here
	 * finds nothing.
	 */
	@SerializedName("startdate")
	private String beginDate;

	@SerializedName("caseno")
	private String caseNo;

	/**
	 * A plain string, so any leading zeros or plus sign in the number are kept as sent.
	 */
	@SerializedName("overseascontactnum")
	private String contactNumber;

	@SerializedName("countrycode")
	private String countryCode;

	@SerializedName("coveringofficer")
	private String coveringOfficer;

	@SerializedName("coveringofficername")
	private String coveringOfficerName;

	/**
	 * A primitive int, so a missing duration reads as 0, and a fractional value such as 1.5 makes
	 * Gson throw while parsing.
	 */
	@SerializedName("duration")
	private int duration;

	@SerializedName("enddate")
	private String endDate;

	/**
	 * Null when the itineraries key is absent, not an empty list.
	 */
	@SerializedName("itineraries")
	private List<Itinerary> itineraries;

	@SerializedName("principal")
	private String principalId;

	@SerializedName("principalname")
	private String principalName;

	@SerializedName("reasonoftravel")
	private String reasonOfTravel;

	@SerializedName("remarks")
	private String remarks;

	@SerializedName("reportingofficer")
	private String reportingOfficer;

	@SerializedName("reportingofficername")
	private String reportingOfficerName;

	/**
	 * The status value and its display text come under separate keys, and nothing here keeps the
	 * two in step.
	 */
	@SerializedName("status")
	private String status;

	@SerializedName("statusstring")
	private String statusString;

	@SerializedName("supervisor")
	private String supervisorId;

	@SerializedName("supervisorname")
	private String supervisorName;

	public final Boolean getAfterWork()
	{
		return afterWork;
	}

	public final String getApproverId()
	{
		return approverId;
	}

	public final String getApproverName()
	{
		return approverName;
	}

	public final Boolean getBeforeWork()
	{
		return beforeWork;
	}

	public final String getBeginDate()
	{
		return beginDate;
	}

	public final String getCaseNo()
	{
		return caseNo;
	}

	public final String getContactNumber()
	{
		return contactNumber;
	}

	public final String getCountryCode()
	{
		return countryCode;
	}

	public final String getCoveringOfficer()
	{
		return coveringOfficer;
	}

	public final String getCoveringOfficerName()
	{
		return coveringOfficerName;
	}

	public final int getDuration()
	{
		return duration;
	}

	public final String getEndDate()
	{
		return endDate;
	}

	public final List<Itinerary> getItineraries()
	{
		return itineraries;
	}

	public final String getPrincipalId()
	{
		return principalId;
	}

	public final String getPrincipalName()
	{
		return principalName;
	}

	public final String getReasonOfTravel()
	{
		return reasonOfTravel;
	}

	public final String getRemarks()
	{
		return remarks;
	}

	public final String getReportingOfficer()
	{
		return reportingOfficer;
	}

	public final String getReportingOfficerName()
	{
		return reportingOfficerName;
	}

	public final String getStatus()
	{
		return status;
	}

	public final String getStatusString()
	{
		return statusString;
	}

	public final String getSupervisorId()
	{
		return supervisorId;
	}

	public final String getSupervisorName()
	{
		return supervisorName;
	}

	public final void setAfterWork(Boolean afterWork)
	{
		this.afterWork = afterWork;
	}

	public final void setApproverId(String approverId)
	{
		this.approverId = approverId;
	}

	public final void setApproverName(String approverName)
	{
		this.approverName = approverName;
	}

	public final void setBeforeWork(Boolean beforeWork)
	{
		this.beforeWork = beforeWork;
	}

	public final void setBeginDate(String beginDate)
	{
		this.beginDate = beginDate;
	}

	public final void setCaseNo(String caseNo)
	{
		this.caseNo = caseNo;
	}

	public final void setContactNumber(String contactNumber)
	{
		this.contactNumber = contactNumber;
	}

	public final void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public final void setCoveringOfficer(String coveringOfficer)
	{
		this.coveringOfficer = coveringOfficer;
	}

	public final void setCoveringOfficerName(String coveringOfficerName)
	{
		this.coveringOfficerName = coveringOfficerName;
	}

	public final void setDuration(int duration)
	{
		this.duration = duration;
	}

	public final void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public final void setItineraries(List<Itinerary> list)
	{
		itineraries = list;
	}

	public final void setPrincipalId(String principalId)
	{
		this.principalId = principalId;
	}

	public final void setPrincipalName(String principalName)
	{
		this.principalName = principalName;
	}

	public final void setReasonOfTravel(String reasonOfTravel)
	{
		this.reasonOfTravel = reasonOfTravel;
	}

	public final void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	public final void setReportingOfficer(String reportingOfficer)
	{
		this.reportingOfficer = reportingOfficer;
	}

	public final void setReportingOfficerName(String reportingOfficerName)
	{
		this.reportingOfficerName = reportingOfficerName;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}

	public final void setStatusString(String statusString)
	{
		this.statusString = statusString;
	}

	public final void setSupervisorId(String supervisorId)
	{
		this.supervisorId = supervisorId;
	}

	public final void setSupervisorName(String supervisorName)
	{
		this.supervisorName = supervisorName;
	}
}
