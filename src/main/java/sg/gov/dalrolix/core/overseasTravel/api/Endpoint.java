/*
 * Relative paths of the overseas travel HTTP endpoints, kept as string constants with one per
 * server call: access check, delete, history records, submit, country list, agency, default
 * supervisor, officer lookup and form config.
 */
package sg.gov.dalrolix.core.overseasTravel.api;

public final class Endpoint
{
	public static final String OVERSEAS_TRAVEL_ACCESS = "hrps/api/v2/ptls/checkaccess";
	public static final String OVERSEAS_TRAVEL_DELETE = "hrps/api/v2/ptls/delete";
	public static final String OVERSEAS_TRAVEL_HISTORY = "hrps/api/v2/ptls/records";
	public static final String OVERSEAS_TRAVEL_SUBMIT = "/hrps/api/v2/ptls/submit";
	public static final String OVERSEAS_TRAVEL_COUNTRY = "hrps/api/v2/ptls/countries";
	public static final String OVERSEAS_TRAVEL_AGENCY = "hrps/api/v2/ptls/getagency";
	public static final String OVERSEAS_TRAVEL_SUPERIOR = "hrps/api/v2/ptls/defaultsupervisor";
	public static final String OVERSEAS_TRAVEL_OFFICER = "hrps/api/v2/common/pernr";
	public static final String OVERSEAS_TRAVEL_CONFIG = "hrps/api/v2/ptls/config";

	/**
	 * The constructor below is private, so this shared object is the only instance that can exist.
	 */
	public static final Endpoint INSTANCE = new Endpoint();

	private Endpoint()
	{
	}
}
