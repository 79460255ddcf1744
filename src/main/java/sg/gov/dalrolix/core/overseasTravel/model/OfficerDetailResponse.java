/*
 * Gson model of an officer lookup reply wrapped as d.results, giving a list of OfficerDetail; it
 * has only getters, so it can't be changed once parsed.
 */
package sg.gov.dalrolix.core.overseasTravel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class OfficerDetailResponse
{
	public final class InnerOfficerDetail
	{
		@SerializedName("results")
		private List<OfficerDetail> results;

		public final List<OfficerDetail> getResults()
		{
			return results;
		}
	}

	@SerializedName("d")
	private InnerOfficerDetail result;

	public final InnerOfficerDetail getD()
	{
		return result;
	}
}
