/*
 * Declares what an overseas travel backend must offer: an access check, lookups for countries,
 * supervisors and form config, history fetches, submit and delete, and release. It extends
 * Observable, and most methods return void, so their results can reach callers only through side
 * effects such as notifying registered observers.
 */
package sg.gov.dalrolix.core.overseasTravel.manager;

import java.util.Map;
import java.util.Observable;

public abstract class OverseasTravelManager extends Observable
{
	public abstract void getAccess();

	public abstract void getCountries();

	public abstract void getSuperiorSet();

	public abstract void getHistory();

	public abstract void getHistoryByCaseNo(String caseNo);

	public abstract boolean getHistoryFromMemory();

	public abstract void submit(Map<String, ? extends Object> body);

	public abstract void delete(String caseNo, String type);

	public abstract boolean getConfigFromMemory();

	public abstract void requestFormConfig();

	public abstract void release();
}
