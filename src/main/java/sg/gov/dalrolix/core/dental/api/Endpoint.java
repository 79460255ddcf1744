package sg.gov.dalrolix.core.dental.api;

/** HR kiosk dental claim paths, relative to the base URL (no leading slash). */
public class Endpoint {

    public static final String GET_CONFIG = "api/v2/dentalclaim/config";
    public static final String GET_TRANSACTIONS = "api/v2/dentalclaim/transactions";
    public static final String GET_VOCO = "api/v2/dentalclaim/getvoco";
    public static final String GET_CLAIMANT = "api/v2/dentalclaim/claimant";
    public static final String GET_PATIENT = "api/v2/dentalclaim/patient";
    public static final String GET_CLINICS = "api/v2/dentalclaim/clinics";
    public static final String SUBMIT_CLAIMS = "api/v2/dentalclaim/submitclaims";
    public static final String DELETE_CLAIM = "api/v2/dentalclaim/deletebyclaimid";
}
