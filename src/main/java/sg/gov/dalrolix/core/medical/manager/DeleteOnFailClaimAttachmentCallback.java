/*
 * Handles the reply to one attachment upload in the flow that deletes the claim when a step fails.
 * Each successful reply counts the manager's shared mCounter down. Only the reply that brings it
 * to zero goes on, either submitting the claim through DeleteOnFailSubmitAfterUploadCallback or,
 * for a draft, reporting draft success to observers. A failed upload removes the claim by its
 * crfno through internalDeleteByClaimId and then reports FAILED with the error.
 */
package sg.gov.dalrolix.core.medical.manager;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.model.response.HRP.ClaimAttachmentResponse;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;

class DeleteOnFailClaimAttachmentCallback extends DataCallback<ClaimAttachmentResponse> {
    final DeleteOnFailClaimReferenceCallback outer;

    DeleteOnFailClaimAttachmentCallback(DeleteOnFailClaimReferenceCallback outerClass) {
        this.outer = outerClass;
    }

    @Override
    public void onFinished(StatusData<ClaimAttachmentResponse> statusResponse) {
        if (statusResponse.error == null) {
            // Submit only once every queued attachment upload has been counted
            if (--this.outer.outer.outer.manager.mCounter == 0) {
                if (!this.outer.outer.outer.isDraft) {
                    // The action comes from ClaimExpandCallback and the quoted claim number from
                    // the reference callback, following the chain of outer links.
                    this.outer.outer.outer.apiService.submitClaim(this.outer.outer.action, this.outer.crfnoWithQuote).enqueue(new DeleteOnFailSubmitAfterUploadCallback(this));
                } else {
                    ObserverObject obj = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{"OK", "Draft"});
                    this.outer.outer.outer.manager.setChanged();
                    this.outer.outer.outer.manager.notifyObservers(obj);
                }
                this.outer.outer.outer.manager.mCounter = 0;
                return;
            }
            // Any upload other than the last returns here without telling observers.
            return;
        }
        this.outer.outer.outer.manager.internalDeleteByClaimId(this.outer.outer.crfno);
        this.outer.outer.outer.manager.setChanged();
        this.outer.outer.outer.manager.notifyObservers(new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{statusResponse.error}));
    }
}
