/*
 * Gson model of a country list reply: a status string and a data list of HrpCountry entries, which
 * is null rather than empty if the data key is absent.
 */
package sg.gov.dalrolix.core.overseasTravel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CountryResponse
{
	@SerializedName("data")
	private List<HrpCountry> data;

	@SerializedName("status")
	private String status;

	public final List<HrpCountry> getData()
	{
		return data;
	}

	public final String getStatus()
	{
		return status;
	}

	public final void setData(List<HrpCountry> list)
	{
		data = list;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}
}
