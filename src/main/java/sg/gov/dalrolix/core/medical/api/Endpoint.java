package sg.gov.dalrolix.core.medical.api;

/** HR kiosk medical claim paths, relative to the base URL (no leading slash). */
public class Endpoint {

    public static final String GET_CONFIG = "api/v2/medicalclaim/config";
    public static final String GET_TRANSACTIONS = "api/v2/medicalclaim/transactions";
    public static final String GET_VOCO = "api/v2/medicalclaim/getvoco";
    public static final String GET_CLAIMANT = "api/v2/medicalclaim/claimant";
    public static final String GET_PATIENT = "api/v2/medicalclaim/patient";
    public static final String GET_CLINICS = "api/v2/medicalclaim/clinics";
    public static final String SUBMIT_CLAIMS = "api/v2/medicalclaim/submitclaims";
    public static final String DELETE_CLAIM = "api/v2/medicalclaim/deletebyclaimid";
}
