/*
 * Gson model of one leg of a travel record: country code and name, place of stay code and text,
 * city or state, start and end dates, a remark and a record value, all kept as strings.
 * TravelDetailResponse holds a list of these legs.
 */
package sg.gov.dalrolix.core.overseasTravel.model;

import com.google.gson.annotations.SerializedName;

public final class Itinerary
{
	@SerializedName("countrycode")
	private String countryCode;

	@SerializedName("countrytext")
	private String countryName;

	/**
	 * Start and end dates stay as unparsed strings in whatever format the server sends, so any
	 * comparison or formatting is up to the caller.
	 */
	@SerializedName("enddate")
	private String endDate;

	/**
	 * This is read from the casenumber key, so getId returns that case number rather than a
	 * separate key for the leg.
	 */
	@SerializedName("casenumber")
	private String id;

	@SerializedName("placeofstay")
	private String placeOfStay;

	/**
	 * The place of stay code and its display text arrive under separate keys, and either one can
	 * be null without the other.
	 */
	@SerializedName("placeofstaytext")
	private String placeOfStayText;

	@SerializedName("record")
	private String record;

	@SerializedName("remark")
	private String remark;

	@SerializedName("startdate")
	private String startDate;

	/**
	 * state is filled from citystateprovince, so it can hold a city or a province as well as a
	 * state.
	 */
	@SerializedName("citystateprovince")
	private String state;

	public final String getCountryCode()
	{
		return countryCode;
	}

	public final String getCountryName()
	{
		return countryName;
	}

	public final String getEndDate()
	{
		return endDate;
	}

	public final String getId()
	{
		return id;
	}

	public final String getPlaceOfStay()
	{
		return placeOfStay;
	}

	public final String getPlaceOfStayText()
	{
		return placeOfStayText;
	}

	public final String getRecord()
	{
		return record;
	}

	public final String getRemark()
	{
		return remark;
	}

	public final String getStartDate()
	{
		return startDate;
	}

	public final String getState()
	{
		return state;
	}

	public final void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public final void setCountryName(String countryName)
	{
		this.countryName = countryName;
	}

	public final void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final void setPlaceOfStay(String placeOfStay)
	{
		this.placeOfStay = placeOfStay;
	}

	public final void setPlaceOfStayText(String placeOfStayText)
	{
		this.placeOfStayText = placeOfStayText;
	}

	public final void setRecord(String record)
	{
		this.record = record;
	}

	public final void setRemark(String remark)
	{
		this.remark = remark;
	}

	public final void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public final void setState(String state)
	{
		this.state = state;
	}
}
