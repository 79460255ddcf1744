/*
 * Gson model of a country reply wrapped as d.results. It carries the same HrpCountry list as
 * CountryResponse, nested one level deeper, so a caller reaches it through getD() and then
 * getCountries(), and either step can return null.
 */
package sg.gov.dalrolix.core.overseasTravel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class HrpCountryResponse
{
	public final class HrpInnerResult
	{
		@SerializedName("results")
		private List<HrpCountry> countries;

		public final List<HrpCountry> getCountries()
		{
			return countries;
		}

		public final void setCountries(List<HrpCountry> list)
		{
			countries = list;
		}
	}

	@SerializedName("d")
	private HrpInnerResult result;

	public final HrpInnerResult getD()
	{
		return result;
	}

	public final void setD(HrpInnerResult innerResult)
	{
		result = innerResult;
	}
}
