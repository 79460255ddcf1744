/*
 * Abstract base for transport-claims managers that fixes the operations a backend-specific manager
 * provides. Because it extends java.util.Observable, results come back as notifications to
 * registered observers rather than as return values. Methods named ...FromMemory return a boolean
 * and may answer from cached state, while the others start work whose outcome arrives later.
 */
package sg.gov.dalrolix.core.transport.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;

import sg.gov.dalrolix.core.common.model.ImageModel;

public abstract class TransportManager extends Observable {

    public abstract void getDelegator();

    public abstract void getVoco();

    public abstract boolean getVocoFromMemory();

    public abstract void getFormdata();

    public abstract boolean getFormConfigFromMemory();

    public abstract void requestFormConfig();

    public abstract void getVehicleNumber(String vehicleNumber);

    /**
     * Implementations may give these parameters other names, as HRKioskTransportManager uses
     * startDate and endDate, because Java matches overrides by position and type only.
     */
    public abstract void getTransactions(String co, String fromDate);

    public abstract boolean getRecordsFromMemory();

    public abstract boolean getClaimantFromMemory();

    public abstract void getImages(String claimId);

    public abstract void deleteAttachment(String claimId);

    public abstract void getClaimDetail(String llrClaimsid);

    public abstract void validatePurpose(String purpose);

    public abstract void createClaim(MultipartBody.Builder builder, boolean draft);

    public abstract void createClaimReference(@Body HashMap<String, Object> body);

    public abstract void createClaimItem(@Body HashMap<String, Object> body);

    public abstract void updateClaimItem(String claimId, String claimItemId, @Body HashMap<String, Object> claimObject, boolean draft, ArrayList<ImageModel> imageList);

    public abstract void submitClaim(MultipartBody.Builder builder, HashMap<String, Object> formObject, HashMap<String, Object> referenceObject, boolean isUserAbroad, ArrayList<ImageModel> imagesList);

    public abstract void uploadAttachment(String claimId, RequestBody description);

    public abstract void updateClaim(MultipartBody.Builder builder, boolean isSubmit, final String claimsid);

    public abstract void multipleSubmit(String claimsid);

    public abstract void deleteByClaimId(String claimsid);

    public abstract void withdrawClaim(String claimId, String remark);

    public abstract void release();

}
