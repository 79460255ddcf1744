/*
 * Gson model of a submit reply, holding a status and a data object whose only field is a type
 * string.
 */
package sg.gov.dalrolix.core.overseasTravel.model;

import com.google.gson.annotations.SerializedName;

public final class TravelSubmissionResponse
{
	public final class SubmittedData
	{
		@SerializedName("type")
		private String type;

		public final String getType()
		{
			return type;
		}

		public final void setType(String type)
		{
			this.type = type;
		}
	}

	/**
	 * Null when the reply has no data key, so check it before calling getData().getType().
	 */
	@SerializedName("data")
	private SubmittedData data;

	@SerializedName("status")
	private String status;

	public final SubmittedData getData()
	{
		return data;
	}

	public final String getStatus()
	{
		return status;
	}

	public final void setData(SubmittedData submittedData)
	{
		data = submittedData;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}
}
