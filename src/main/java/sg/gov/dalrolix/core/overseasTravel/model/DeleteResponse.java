/*
 * Gson model of a delete reply, holding a status plus the case number and type of the record that
 * was deleted.
 */
package sg.gov.dalrolix.core.overseasTravel.model;

import com.google.gson.annotations.SerializedName;

public final class DeleteResponse
{
	public final class DeletedData
	{
		@SerializedName("caseno")
		private String caseNo;

		@SerializedName("type")
		private String type;

		private String action;

		public final String getAction()
		{
			return action;
		}

		public final String getCaseNo()
		{
			return caseNo;
		}

		public final String getType()
		{
			return type;
		}

		public final void setAction(String action)
		{
			this.action = action;
		}

		public final void setCaseNo(String caseNo)
		{
			this.caseNo = caseNo;
		}

		public final void setType(String type)
		{
			this.type = type;
		}
	}

	@SerializedName("data")
	private DeletedData data;

	@SerializedName("status")
	private String status;

	public final DeletedData getData()
	{
		return data;
	}

	public final String getStatus()
	{
		return status;
	}

	public final void setData(DeletedData deletedData)
	{
		data = deletedData;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}
}
