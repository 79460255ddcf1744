/*
 * Handles the reply to the claim-reference update in the flow that deletes the claim when a step
 * fails. With no attachments, it submits through DeleteOnFailSubmitClaimCallback or, for a draft,
 * reports success at once. With attachments, it queues one upload per image and raises the
 * manager's shared mCounter before each, so DeleteOnFailClaimAttachmentCallback can tell when the
 * last upload is done. Claim data is reached two links up, through ClaimExpandCallback and its own
 * outer object.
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

class DeleteOnFailClaimReferenceCallback extends DataCallback<Response<Void>> {
    final ClaimExpandCallback outer;
    /**
     * Quoted claim number, passed to submitClaim here and again by the attachment callback.
     */
    final String crfnoWithQuote;
    final String zseqnr;

    DeleteOnFailClaimReferenceCallback(ClaimExpandCallback outerClass, String crfnoWithQuote, String zseqnr) {
        this.outer = outerClass;
        this.crfnoWithQuote = crfnoWithQuote;
        this.zseqnr = zseqnr;
    }

    @Override
    public void onFinished(StatusData<Response<Void>> statusResponse) {
        if (statusResponse.error == null) {
            if (this.outer.outer.attachments.size() == 0) {
                if (!this.outer.outer.isDraft) {
                    this.outer.outer.apiService.submitClaim(this.outer.action, this.crfnoWithQuote).enqueue(new DeleteOnFailSubmitClaimCallback(this));
                } else {
                    ObserverObject obj = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{"OK", "Draft"});
                    this.outer.outer.manager.setChanged();
                    this.outer.outer.manager.notifyObservers(obj);
                }
            } else {
                Iterator it = this.outer.outer.attachments.iterator();
                while (it.hasNext()) {
                    ImageModel image = (ImageModel) it.next();
                    // The path uses the crfno held by ClaimExpandCallback, then zseqnr with no
                    // separator, then the file name.
                    String url = "ZGECABO001/03/" + this.outer.crfno + this.zseqnr + "/" + image.getFileName();
                    HRPSNodeMedicalManager manager = this.outer.outer.manager;
                    manager.mCounter++;
                    this.outer.outer.apiService.uploadAttachment(url, image.getRequestBody()).enqueue(new DeleteOnFailClaimAttachmentCallback(this));
                }
            }
        } else {
            // On error, the claim is deleted by its crfno before observers are told of the
            // failure.
            this.outer.outer.manager.internalDeleteByClaimId(this.outer.crfno);
            this.outer.outer.manager.setChanged();
            this.outer.outer.manager.notifyObservers(new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{statusResponse.error}));
        }
    }
}
