/*
 * Declares the operations for claims and leaves every body to subclasses. These cover loading form
 * config, claimants, clinics, patients and transactions; creating, updating, submitting and
 * withdrawing claims; and handling attachments. Each method returns void or a boolean, so results
 * don't come back through return values. Because the class extends Observable, implementations can
 * pass results to registered observers instead.
 */
package sg.gov.dalrolix.core.dental.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sg.gov.dalrolix.core.common.model.ImageModel;

public abstract class DentalManager extends Observable {
    public abstract void requestFormConfig();
    /**
     * The FromMemory methods return a boolean, unlike their counterparts that start a request and
     * return nothing.
     */
    public abstract boolean getRecordsFromMemory();
    public abstract boolean getFormConfigFromMemory();
    public abstract void getVoco();
    public abstract void deleteByClaimId(String claimTxId);
    public abstract boolean getVocoFromMemory();



    public abstract void getClaimDetail(String claimId);
    public abstract void getTransactions(String startDate, String endDate);
    public abstract void getImages(String claimId);
    public abstract void getClaimant(String country, String id);
    public abstract void getClinic(String country, String id);
    public abstract void getPatient(String country, String id);
    public abstract void validateClinic(String clinicCode);
    public abstract void getDependant(String memberId);
    public abstract void getUtilisedAmount(String NRIC);
    public abstract void validatePeerNum(String PeerNum);
    /**
     * Submit and update each come in two forms. One takes raw form values with an image list, and
     * the other takes an already built multipart body, so a subclass can turn the first into the
     * second.
     */
    public abstract void submitClaim(HashMap<String, Object> hashMap, boolean isDraft, ArrayList<ImageModel> images) ;
    public abstract void createClaim(MultipartBody.Builder builder, boolean draft) ;
    public abstract void submitClaim(MultipartBody.Builder builder);
    public abstract void updateClaim(String claimId, String schemeReferenceNo,HashMap<String, Object> hashMap, boolean isDraft, ArrayList<ImageModel> images);
    public abstract void updateClaim(MultipartBody.Builder builder, boolean draft, String claimId);
    public abstract void uploadAttachment(String schemeReferenceNo, RequestBody comment);
    public abstract void deleteAttachment(String documentId);
    public abstract void withdrawClaim(String schemeReferenceNo);
    public abstract void withdraw(String schemeReferenceNo);
    public abstract void getDentalBill();
    public abstract void release();
}
