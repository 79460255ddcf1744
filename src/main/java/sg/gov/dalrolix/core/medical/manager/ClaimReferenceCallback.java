/*
 * Handles the reply to the claim-reference update and picks the next step of the claim flow. With
 * no attachments, it either submits the claim and hands the reply to SubmitClaimCallback, or, for
 * a draft, reports success to the manager's observers at once. With attachments, it queues one
 * upload per image and leaves the submit decision to ClaimAttachmentCallback, which shares the
 * manager's mCounter with this loop. An error is reported as FAILED, with the error as the
 * payload.
 */
package sg.gov.dalrolix.core.medical.manager;

import java.util.Iterator;

import retrofit2.Response;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.ImageModel;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;

class ClaimReferenceCallback extends DataCallback<Response<Void>> {
    final UpdateClaimCallback outer;
    /**
     * Sequence number read from the claim-expand reply; it sits between the claim key and the file
     * name in each upload path.
     */
    final String zseqnr;

    ClaimReferenceCallback(UpdateClaimCallback outerClass, String zseqnr) {
        this.outer = outerClass;
        this.zseqnr = zseqnr;
    }

    @Override
    public void onFinished(StatusData<Response<Void>> statusResponse) {
        if (statusResponse.error == null) {
            // An empty list means there is no upload to wait for, so the flow ends here with a
            // submit or a draft notice.
            if (this.outer.attachments.size() == 0) {
                if (!this.outer.isDraft) {
                    this.outer.apiService.submitClaim(this.outer.action, this.outer.crfnoWithQuote).enqueue(new SubmitClaimCallback(this));
                } else {
                    ObserverObject obj = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{"OK", "Draft"});
                    this.outer.manager.setChanged();
                    this.outer.manager.notifyObservers(obj);
                }
            } else {
                Iterator it = this.outer.attachments.iterator();
                while (it.hasNext()) {
                    ImageModel image = (ImageModel) it.next();
                    // For example, claim key "K1", zseqnr "002" and file "a.jpg" give
                    // "ZGECABO001/03/K1002/a.jpg".
                    String url = "ZGECABO001/03/" + this.outer.claimKey + this.zseqnr + "/" + image.getFileName();
                    HRPSNodeMedicalManager manager = this.outer.manager;
                    // The counter goes up before each upload is queued, and
                    // ClaimAttachmentCallback counts it down as each upload finishes.
                    manager.mCounter++;
                    this.outer.apiService.uploadAttachment(url, image.getRequestBody()).enqueue(new ClaimAttachmentCallback(this));
                }
            }
        } else {
            this.outer.manager.setChanged();
            this.outer.manager.notifyObservers(new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{statusResponse.error}));
        }
    }
}
