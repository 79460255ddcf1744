/*
 * Acts as a process-wide observable hub for common workplace requests: employee calendar, form
 * data, medical year summary, map credentials, peer validation, persona lookup and switching, and
 * token termination. Each request method builds a Retrofit client with the current JWT token and
 * enqueues its call. The callback wraps the mapped data or the error in an ObserverObject tagged
 * with status, system of record, module id and endpoint id, then notifies observers. getPersona
 * fills mActivePersona and mPersonaMap, which setPersona reads, so getPersona must run for a
 * module before setPersona can update its local copy.
 */
package sg.gov.dalrolix.core.common.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import retrofit2.Call;
import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.api.ApiInterface;
import sg.gov.dalrolix.core.common.enumeration.CommonEndpointEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum.STATUS;
import sg.gov.dalrolix.core.common.model.EmployeeCalendarDisplay;
import sg.gov.dalrolix.core.common.model.EmployeeCalendarNodeResponse;
import sg.gov.dalrolix.core.common.model.FormDataResponse;
import sg.gov.dalrolix.core.common.model.MedicalYearSumDisplay;
import sg.gov.dalrolix.core.common.model.OneMapResponse;
import sg.gov.dalrolix.core.common.model.Persona;
import sg.gov.dalrolix.core.common.model.PersonaNodeResponse;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.medical.model.MedicalYearSumNodeResponse;
import sg.gov.dalrolix.core.model.response.HRP.ValidatePeerResponse;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.storage.CorePreferences;
import sg.gov.dalrolix.core.util.CommonUtils;

/**
 * Observers registered through Observable.addObserver receive one ObserverObject per completed
 * request, delivered from inside the DataCallback's onFinished rather than from the calling
 * method.
 */
public class CommonManager extends Observable {

	/**
	 * Created on the first getInstance call and cleared by release, after which the next
	 * getInstance builds a fresh instance with empty persona state.
	 */
	private static CommonManager INSTANCE;

	private final String TAG = CommonManager.class.getSimpleName();

	/**
	 * Persona flagged "X" in the latest getPersona response, or the one chosen by setPersona; null
	 * until either runs, and left unchanged if a response has no flagged entry.
	 */
	public Persona mActivePersona;
	private String mPeerNo;
	/**
	 * Maps a module name to the JSON of that module's persona list; an empty module is stored in
	 * preferences instead of here.
	 */
	final Map<String, String> mPersonaMap = new HashMap<>();

	private CommonManager() {
	}

	/**
	 * Synchronized so two threads racing on the first call cannot each create an instance; later
	 * calls return the cached one.
	 */
	public static synchronized CommonManager getInstance() {
		if (INSTANCE != null) {
			return INSTANCE;
		}

		INSTANCE = new CommonManager();

		return INSTANCE;
	}

	public void getEmployeeHoliday(String pernr, String date) {
		Log.d(TAG, "[getEmployeeHoliday]");
		// A client is built on every call from the token current at that moment, so a refreshed
		// token is used without recreating the manager.
		ApiInterface apiService = ApiClient.getClient("https://api.workplace.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
		Call<EmployeeCalendarNodeResponse> call = apiService.getEmployeeDetail(pernr, date);

		call.enqueue(new DataCallback<EmployeeCalendarNodeResponse>() {
			@Override
			public void onFinished(StatusData<EmployeeCalendarNodeResponse> statusData) {
				Log.d(TAG, "[getEmployeeHoliday] onFinished");
				ObserverObject object;
				// Success is decided only by a null error; each entry is then copied field by
				// field into a display model, so observers see EmployeeCalendarDisplay rather than
				// the response class.
				if (statusData.error == null) {
					ArrayList<EmployeeCalendarDisplay> arrayList = new ArrayList<>();
					for (EmployeeCalendarNodeResponse.Data data: statusData.data.data ) {
						EmployeeCalendarDisplay model = new EmployeeCalendarDisplay();
						model.course = data.course;
						model.courseText = data.courseText;
						model.date = data.date;
						model.holiday = data.holiday;
						model.holidayText = data.holidaytext;
						model.leave = data.leave;
						model.leaveText = data.leaveText;
						model.officer = data.officer;
						model.startDate = data.startDate;
						arrayList.add(model);
					}
					// The payload is a one-element Object array holding the list; the CORPORATE,
					// COMMON and GET_EMPLOYEE_DETAIL tags let observers tell which request
					// finished.
					object = new ObserverObject(
							STATUS.SUCCESS.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_EMPLOYEE_DETAIL.getValue(),
							new Object[]{arrayList}
					);

				} else {
					object = new ObserverObject(
							STATUS.FAILED.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_EMPLOYEE_DETAIL.getValue(),
							new Object[]{statusData.error}
					);
				}
				// Observable only notifies after setChanged, so dropping this line would silently
				// stop every notification from this callback.
				setChanged();
				notifyObservers(object);
			}
		});


	}
	/**
	 * Synchronized only while building and enqueueing the call; onFinished runs later, outside
	 * this lock.
	 */
	public synchronized void getFormData() {

		// Uses a different base path from the calendar, medical and persona requests.
		ApiInterface apiService = ApiClient.getClient("https://api.workplace.example/mtcs/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
		Call<FormDataResponse> call = apiService.getFormData();
		call.enqueue(new DataCallback<FormDataResponse>() {
			@Override
			public void onFinished(StatusData<FormDataResponse> statusData) {
				ObserverObject object;
				// The ACTION_NOT_AUTHORIZED branch and the general failure branch send the same
				// FAILED payload with the raw error, so observers cannot tell them apart by
				// status.
				if (statusData.error == null) {
					// SUCCESS CASE WITH EXPECTED DATA
					object = new ObserverObject(
							STATUS.SUCCESS.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_FORM_DATA.getValue(),
							new Object[]{statusData.data}
					);
				} else if (statusData.error.toString().contains("ACTION_NOT_AUTHORIZED")) {
					// ERROR CASE (ACTION_NOT_AUTHORIZED)
					object = new ObserverObject(
							STATUS.FAILED.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_FORM_DATA.getValue(),
							new Object[]{statusData.error}
					);
				} else {
					// OTHER ERROR CASE
					object = new ObserverObject(
							STATUS.FAILED.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_FORM_DATA.getValue(),
							new Object[]{statusData.error}
					);
				}
				setChanged();
				notifyObservers(object);
			}
		});

	}
	public void getMedicalYearSummary() {
		ApiInterface apiService = ApiClient.getClient("https://api.workplace.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
		Call<MedicalYearSumNodeResponse> call = apiService.getMedicalYearSummary();

		call.enqueue(new DataCallback<MedicalYearSumNodeResponse>() {
			@Override
			public void onFinished(StatusData<MedicalYearSumNodeResponse> statusData) {
				ObserverObject object;
				if (statusData.error == null) {
					ArrayList<MedicalYearSumDisplay> arrayList = new ArrayList<>();
					for (MedicalYearSumNodeResponse.Summary data: statusData.data.data) {
						MedicalYearSumDisplay model = new MedicalYearSumDisplay();
						model.pernr = data.pernr;
						model.username = data.username;
						String beginDate = data.beginDate;
						model.beginDate = beginDate;
						model.claimType = data.claimType;
						model.endDate = data.endDate;
						model.receiptDate = data.receiptDate;
						model.medScheme = data.medScheme;
						model.amtTotal = data.amtTotal;
						model.govtSub = data.govtSub;
						// year is derived from beginDate through CommonUtils, while the raw
						// beginDate is kept on the model as well.
						model.year = CommonUtils.convertServerDateToSimpleDate3(beginDate);
						// Remaining subsidy is govtSub minus amtTotal, floored at zero: govtSub
						// "500" and amtTotal "120.5" give "379.5", while amtTotal "650" gives
						// "0.0". Both strings must parse as doubles, or parseDouble throws inside
						// the callback and no notification is sent.
						double remainingAmt = Double.parseDouble(data.govtSub) - Double.parseDouble(data.amtTotal);
						if (remainingAmt < 0) {
							remainingAmt = 0;
						}
						model.remainingAmt = String.valueOf(remainingAmt);
						Log.d(TAG, "claimType "+model.claimType);
						Log.d(TAG, "remainingAmt "+model.remainingAmt);
						Log.d(TAG, "govtSub "+model.govtSub);
						Log.d(TAG, "amtTotal "+model.amtTotal);
						arrayList.add(model);
					}
					// Tagged HRPS_NODE rather than CORPORATE, unlike the calendar and form data
					// results, so observers filtering by system of record must expect both.
					object = new ObserverObject(
							STATUS.SUCCESS.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_MEDICAL_YEAR_SUM.getValue(),
							new Object[]{arrayList}
					);
				} else {
					// The error is serialized with Gson only for the debug log; observers still
					// receive the original error object.
					Gson gson = new Gson();
					Log.d(TAG, "error "+gson.toJson(statusData.error));
					object = new ObserverObject(
							STATUS.FAILED.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_MEDICAL_YEAR_SUM.getValue(),
							new Object[]{statusData.error}
					);
				}
				setChanged();
				notifyObservers(object);
			}
		});


	}

	public synchronized void getOneMapCredential() {
		// Uses getClientEmptyPost instead of getClient, as terminateToken also does.
		ApiInterface apiService = ApiClient.getClientEmptyPost("https://api.workplace.example/mtcs/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
		Call<OneMapResponse> call = apiService.getOneMapCred();
		call.enqueue(new DataCallback<OneMapResponse>() {
			@Override
			public void onFinished(StatusData<OneMapResponse> statusData) {
				ObserverObject object;
				if (statusData.error == null) {
					// SUCCESS CASE WITH EXPECTED DATA
					object = new ObserverObject(
							STATUS.SUCCESS.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_ONE_MAP.getValue(),
							new Object[]{statusData.data}
					);
				} else{
					object = new ObserverObject(
							STATUS.FAILED.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.CORPORATE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_ONE_MAP.getValue(),
							new Object[]{statusData.error}
					);
				}
				setChanged();
				notifyObservers(object);
			}
		});

	}

	/**
	 * Only HRPS users get a peer number; everyone else gets null. With no cached mPeerNo,
	 * getPeerNumber first stores "0" in preferences, and the value then read back from preferences
	 * is returned.
	 */
	public synchronized String getPeerNo() {
		if(ACLManager.getInstance().isHRPS()){
			if(mPeerNo != null){
				return mPeerNo;
			}
			getPeerNumber();
			return CorePreferences.getMyPeerNo(RouteManager.getInstance().getContext());
		}
		return null;
	}

	/**
	 * Writes "0" as the stored peer number; it makes no network request and notifies no observers.
	 */
	public void getPeerNumber(){
		CorePreferences.putMyPeerNo(RouteManager.getInstance().getContext(), "0");
	}

	/**
	 * A null or empty module selects the global persona list, which is saved to preferences and
	 * marks the user as multi-persona; any other module keeps its list in mPersonaMap for
	 * setPersona.
	 */
	public void getPersona(final String module){
		Log.d(TAG, "[getPersona] "+module);
        ApiInterface apiService = ApiClient.getClient("https://api.workplace.example/",
                JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
        Call<PersonaNodeResponse> call = apiService.getPersona(module);

        call.enqueue(new DataCallback<PersonaNodeResponse>() {
            @Override
            public void onFinished(StatusData<PersonaNodeResponse> statusData) {
				// Logs the whole response as JSON on every completion, success or failure.
				Log.d(TAG, "[getPersona] onFinished " + new Gson().toJson(statusData));
				ObserverObject object;
                if (statusData.error == null) {
					Log.d(TAG, "statusData " + new Gson().toJson(statusData));
					ArrayList<Persona> persona = new ArrayList<>();
					for (PersonaNodeResponse.Data data : statusData.data.dataList) {
						Persona model = new Persona();
						model.setActive(data.active);
						model.setAgetx(data.agetx);
						model.setExpar(data.expar);
						model.setFaId(data.faId);
						model.setMintx(data.mintx);
						model.setStext(data.stext);
						model.setUname(data.uname);
						model.setOtext(data.otext);
						model.setRfp01(data.rfp01);
						model.setIndic(data.indic);
						model.setPernr(data.pernr);
						model.setRole(data.role);
						persona.add(model);

						// Each entry whose active value equals "X", ignoring case, becomes the
						// active persona, so if several are flagged the last one wins. data.active
						// must be non-null here or equalsIgnoreCase throws.
						if(data.active.equalsIgnoreCase("X")){
							mActivePersona = model;
						}
					}
					if (TextUtils.isEmpty(module)) {
						CorePreferences.putMultiPersona(RouteManager.getInstance().getContext(),
								new Gson().toJson(persona));
						// The flag is set to true whenever the global list loads, whatever the
						// number of personas in it.
						CorePreferences.putIsMultiPersona(RouteManager.getInstance().getContext(), true);
					} else {
						// Replaces any list stored earlier for the same module.
						mPersonaMap.put(module, new Gson().toJson(persona));
					}


					object = new ObserverObject(
							STATUS.SUCCESS.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_PERSONA.getValue(),
							new Object[]{persona}
					);
                } else {
                    object = new ObserverObject(
							STATUS.FAILED.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_PERSONA.getValue(),
                            new Object[]{statusData.error}
                    );
                }
                setChanged();
                notifyObservers(object);
            }
		});
	}

	/**
	 * Reads the stored flag, which getPersona sets for the global list and release resets to
	 * false.
	 */
	public boolean isMultiPersona() {
		return CorePreferences.getIsMultiPersona(RouteManager.getInstance().getContext());
	}

	/**
	 * The result goes only to observers, tagged GET_VALIDATE_PEER_NUM; it does not touch mPeerNo
	 * or the stored peer number.
	 */
	public void pernrCheckSet() {
		ApiInterface apiService = ApiClient.getClient("https://api.workplace.example/",
				JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
		Call<ValidatePeerResponse> call = apiService.pernrCheckSet();
		call.enqueue(new DataCallback<ValidatePeerResponse>() {
			@Override
			public void onFinished(StatusData<ValidatePeerResponse> statusData) {
				ObserverObject object;
				if (statusData.error == null) {
					// SUCCESS CASE WITH EXPECTED DATA
					object = new ObserverObject(
							STATUS.SUCCESS.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_VALIDATE_PEER_NUM.getValue(),
							new Object[]{statusData.data}
					);
				} else if (statusData.error.toString().contains("ACTION_NOT_AUTHORIZED")) {
					// ERROR CASE (ACTION_NOT_AUTHORIZED)
					object = new ObserverObject(
							STATUS.FAILED.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_VALIDATE_PEER_NUM.getValue(),
							new Object[]{statusData.error}
					);
				} else {
					// OTHER ERROR CASE
					object = new ObserverObject(
							STATUS.FAILED.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.GET_VALIDATE_PEER_NUM.getValue(),
							new Object[]{statusData.error}
					);
				}
				setChanged();
				notifyObservers(object);
			}
		});

	}

	/**
	 * Drops the singleton so the next getInstance starts fresh, and clears the stored
	 * multi-persona list and flag. Observers attached to this instance stay on it, not on the new
	 * one, and its mPersonaMap and mActivePersona go with it.
	 */
	public synchronized void release()
	{
		if (INSTANCE != null)
			INSTANCE = null;
		CorePreferences.putMultiPersona(RouteManager.getInstance().getContext(), null);
		CorePreferences.putIsMultiPersona(RouteManager.getInstance().getContext(), false);
	}

    /**
     * Updates the local copy before sending the request: the persona whose rfp01 matches
     * requestmap's "rfp01" value, ignoring case, is marked "X" and made active, all others are
     * cleared, and the list is written back to mPersonaMap. This local change stays even if the
     * request later fails. With no stored list for the module, Gson returns null and only the
     * request is sent; when a list exists, requestmap must hold "rfp01" or toString throws.
     */
    public void setPersona(HashMap<String, Object> requestmap, final String module) {
		// TypeToken captures the generic List<Persona> so Gson can rebuild Persona elements; the
		// result fits an ArrayList because Gson builds one for List by default.
		Type type = new com.google.gson.reflect.TypeToken<List<Persona>>(){}.getType();
		ArrayList<Persona> personaDataList = new Gson().fromJson(mPersonaMap.get(module), type);
		if(personaDataList != null) {

			for (Persona persDept : personaDataList) {
				if (persDept.getRfp01().equalsIgnoreCase(requestmap.get("rfp01").toString())) {
					persDept.setActive("X");
					mActivePersona = persDept;
				} else {
					persDept.setActive("");
				}
			}
			mPersonaMap.put(module, new Gson().toJson(personaDataList));
		}
        ApiInterface apiService = ApiClient.getClient("https://api.workplace.example/",
                JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
        Call<PersonaNodeResponse> call = apiService.setPersona(requestmap);
        call.enqueue(new DataCallback<PersonaNodeResponse>() {

			@Override
			public void onFinished(StatusData<PersonaNodeResponse> statusData) {
				ObserverObject object;
				if (statusData.error == null) {
					// SUCCESS CASE WITH EXPECTED DATA
					object = new ObserverObject(
							STATUS.SUCCESS.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.SET_PERSONA.getValue(),
							new Object[]{statusData.data}
					);

				} else {
					object = new ObserverObject(
							STATUS.FAILED.getValue(),
							ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
							ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue(),
							CommonEndpointEnum.API.SET_PERSONA.getValue(),
							new Object[]{statusData.error}
					);
				}
				setChanged();
				notifyObservers(object);
			}

		});
    }

	/**
	 * The completion callback is empty, so neither success nor failure of this request reaches
	 * observers.
	 */
	public synchronized void terminateToken() {
		ApiInterface apiService = ApiClient.getClientEmptyPost("https://api.workplace.example/mtcs/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
		Call<Void> call = apiService.terminateToken();
		call.enqueue(new DataCallback<Void>() {
			@Override
			public void onFinished(StatusData<Void> statusData) {

			}

		});
	}
}
