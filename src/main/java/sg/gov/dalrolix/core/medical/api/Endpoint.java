/*
 * Holds the request paths of the medical claim module as string constants, grouped by backend: the
 * HR kiosk's medicalclaim v2 routes, the sets of the ZGECLGS001_SRV OData claim service, and the
 * HRPS node's medical and bills routes. A caller joins a constant to its backend's base URL, so
 * changing a value changes the request for every call that uses it.
 */
package sg.gov.dalrolix.core.medical.api;

/** Medical claim paths (HR kiosk, HRPS claim service, HRPS node), relative to the base URL (no leading slash). */
public class Endpoint {

    /**
     * The kiosk paths share the api/v2/medicalclaim prefix, so a version change must touch each of
     * these eight constants.
     */
    public static final String GET_CONFIG = "api/v2/medicalclaim/config";
    public static final String GET_TRANSACTIONS = "api/v2/medicalclaim/transactions";
    public static final String GET_VOCO = "api/v2/medicalclaim/getvoco";
    public static final String GET_CLAIMANT = "api/v2/medicalclaim/claimant";
    public static final String GET_PATIENT = "api/v2/medicalclaim/patient";
    public static final String GET_CLINICS = "api/v2/medicalclaim/clinics";
    public static final String SUBMIT_CLAIMS = "api/v2/medicalclaim/submitclaims";
    public static final String DELETE_CLAIM = "api/v2/medicalclaim/deletebyclaimid";

    // HRPS claim service (OData sets; keys such as ('...') are appended directly)
    public static final String CLAIM_HEAD_SET = "ZGECLGS001_SRV/ClaimHeadSet";
    /**
     * The attachment and submit sets live in the same OData service as CLAIM_HEAD_SET, so all
     * three share the ZGECLGS001_SRV prefix.
     */
    public static final String CLAIM_ATTACHMENT = "ZGECLGS001_SRV/ClaimMdtAttSet";
    public static final String CLAIM_SUBMIT = "ZGECLGS001_SRV/ClaimSubmit";

    // HRPS node
    public static final String NODE_GET_CONFIG = "hrps/api/v2/medical/config";
    /**
     * Unlike the kiosk paths, the node paths carry their own hrps/ prefix, and the bills route
     * sits under bills/ rather than medical/.
     */
    public static final String NODE_GET_CLAIMS = "hrps/api/v2/medical/claims";
    public static final String NODE_GET_CLAIM_DETAIL = "hrps/api/v2/medical/claimdetail";
    public static final String NODE_CLAIM_SUBMIT = "hrps/api/v2/medical/create";
    public static final String NODE_EDIT = "hrps/api/v2/medical/edit";
    public static final String NODE_WITHDRAW = "hrps/api/v2/medical/withdraw";
    public static final String NODE_DELETE = "hrps/api/v2/medical/delete";
    public static final String NODE_GET_BILLS = "hrps/api/v2/bills/medical";
}
