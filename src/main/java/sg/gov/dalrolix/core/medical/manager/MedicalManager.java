/*
 * Declares the medical-claims operations a manager must offer, built on java.util.Observable so
 * that results can be pushed to registered observers. Every method returns void except the three
 * FromMemory methods, which return a boolean. In the submit flow shown, outcomes reach callers as
 * ObserverObject notifications sent after setChanged.
 */
package sg.gov.dalrolix.core.medical.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sg.gov.dalrolix.core.common.model.ImageModel;

public abstract class MedicalManager extends Observable {

    public abstract void getClinic(String clinicId, String date);

    public abstract void validateClinic(String clinicId);

    public abstract void validatePeerNum(String peerNum);

    public abstract void getUtilisedAmount(String patientId, String date, String claimType, String claimTypeInd);

    public abstract void getTransactions(String claimId, String crfNo);

    public abstract void getPatient(String patientId, String claimType);

    public abstract void getClaimant(String claimantId, String claimType);

    public abstract void createClaim(MultipartBody.Builder body, boolean isDraft);

    public abstract void withdrawClaim(String crfNo);

    public abstract void getDependant(String nric);

    public abstract void getVoco();

    public abstract void getImages(String crfNo);

    /**
     * submitClaim has two overloads: this one takes the raw input map, a draft flag and image
     * details, and the other takes a prebuilt multipart body.
     */
    public abstract void submitClaim(HashMap<String, Object> hashReference,
                                     boolean isDraft,
                                     ArrayList<ImageModel> imageDetails);

    public abstract void getClaimDetail(String crfNo);

    public abstract void uploadAttachment(String crfNo, RequestBody body);

    public abstract void deleteAttachment(String attachId);

    /**
     * updateClaim is overloaded the same way: a multipart body plus a claim id here, or claim and
     * sequence numbers with the input map further down.
     */
    public abstract void updateClaim(MultipartBody.Builder body, boolean isDraft, String claimId);

    public abstract void getMedicalYearSummary();

    public abstract void getMedicalBill();

    public abstract void requestFormConfig();

    public abstract boolean getFormConfigFromMemory();

    public abstract boolean getVocoFromMemory();

    public abstract boolean getRecordsFromMemory();

    public abstract void updateClaim(String crfNo, String seqNo, HashMap<String, Object> hashReference, boolean isDraft, ArrayList<ImageModel> imageDetails);

    public abstract void withdraw(String crfNo);

    public abstract void submitClaim(MultipartBody.Builder body);

    public abstract void release();

    /**
     * deleteByClaimId is the public entry point. The submit callbacks instead call the
     * implementation's internalDeleteByClaimId directly.
     */
    public abstract void deleteByClaimId(String crfNo);
}
