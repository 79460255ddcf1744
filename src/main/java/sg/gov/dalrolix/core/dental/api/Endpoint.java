package sg.gov.dalrolix.core.dental.api;

/** Dental claim paths (HR kiosk, HRPS node), relative to the base URL (no leading slash). */
public class Endpoint {

    public static final String GET_CONFIG = "api/v2/dentalclaim/config";
    public static final String GET_TRANSACTIONS = "api/v2/dentalclaim/transactions";
    public static final String GET_VOCO = "api/v2/dentalclaim/getvoco";
    public static final String GET_CLAIMANT = "api/v2/dentalclaim/claimant";
    public static final String GET_PATIENT = "api/v2/dentalclaim/patient";
    public static final String GET_CLINICS = "api/v2/dentalclaim/clinics";
    public static final String SUBMIT_CLAIMS = "api/v2/dentalclaim/submitclaims";
    public static final String DELETE_CLAIM = "api/v2/dentalclaim/deletebyclaimid";

    // HRPS node
    public static final String NODE_GET_CONFIG = "hrps/api/v2/dental/config";
    public static final String NODE_GET_CLAIMS = "hrps/api/v2/dental/claims";
    public static final String NODE_GET_CLAIM_DETAIL = "hrps/api/v2/dental/claimdetail";
    public static final String NODE_CLAIM_SUBMIT = "hrps/api/v2/dental/create";
    public static final String NODE_WITHDRAW = "hrps/api/v2/dental/withdraw";
    public static final String NODE_DELETE = "hrps/api/v2/dental/delete";
    public static final String NODE_GET_BILLS = "hrps/api/v2/bills/dental";
}
