/*
 * Gson model of the travel history reply: a status and a list of TravelDetailResponse records,
 * which is null rather than empty if the data key is missing.
 */
package sg.gov.dalrolix.core.overseasTravel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TravelHistoryResponse
{
	@SerializedName("data")
	private List<TravelDetailResponse> data;

	@SerializedName("status")
	private String status;

	public final List<TravelDetailResponse> getData()
	{
		return data;
	}

	public final String getStatus()
	{
		return status;
	}

	public final void setData(List<TravelDetailResponse> list)
	{
		data = list;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}
}
