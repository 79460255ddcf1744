package sg.gov.dalrolix.core.medical.manager;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.model.response.HRP.ClaimAttachmentResponse;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;

/**
 * Runs once for each uploaded attachment. Each successful call counts the counter down, and only
 * the call that brings it to zero goes on to submit or to report the draft.
 */
class ClaimAttachmentCallback extends DataCallback<ClaimAttachmentResponse> {
    final ClaimReferenceCallback outer;

    ClaimAttachmentCallback(ClaimReferenceCallback outerClass) {
        this.outer = outerClass;
    }

    @Override
    public void onFinished(StatusData<ClaimAttachmentResponse> statusResponse) {
        if (statusResponse.error == null) {
            // Submit only once every queued attachment upload has been counted
            if (--this.outer.outer.manager.mCounter == 0) {
                if (!this.outer.outer.isDraft) {
                    this.outer.outer.apiService.submitClaim(this.outer.outer.action, this.outer.outer.crfnoWithQuote).enqueue(new SubmitAfterUploadCallback(this));
                } else {
                    ObserverObject obj = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{"OK", "Draft"});
                    this.outer.outer.manager.setChanged();
                    this.outer.outer.manager.notifyObservers(obj);
                }
                // Reset so that later uploads through the same manager count from zero.
                this.outer.outer.manager.mCounter = 0;
                return;
            }
            // Any other successful upload ends here and notifies no one.
            return;
        }
        // Any failed upload sends FAILED at once, whatever the counter shows.
        this.outer.outer.manager.setChanged();
        this.outer.outer.manager.notifyObservers(new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{statusResponse.error}));
    }
}
