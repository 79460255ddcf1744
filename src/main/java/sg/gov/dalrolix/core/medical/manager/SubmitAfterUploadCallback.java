/*
 * Handles the reply to the claim submit made after the last attachment upload, in the flow that
 * keeps the claim on failure. Success reports "OK", "Submitted" and the reply data to the
 * manager's observers. Failure reports FAILED with the error and deletes nothing. The manager is
 * reached through ClaimAttachmentCallback, ClaimReferenceCallback and UpdateClaimCallback.
 */
package sg.gov.dalrolix.core.medical.manager;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.model.response.HRP.MedDentalTransportResponse;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;

class SubmitAfterUploadCallback extends DataCallback<MedDentalTransportResponse> {
    final ClaimAttachmentCallback outer;

    SubmitAfterUploadCallback(ClaimAttachmentCallback outerClass) {
        this.outer = outerClass;
    }

    @Override
    public void onFinished(StatusData<MedDentalTransportResponse> statusResponse) {
        ObserverObject obj;
        if (statusResponse.error == null) {
            // The third payload element is the submit reply, which SubmitClaimCallback does not
            // pass on.
            obj = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{"OK", "Submitted", statusResponse.data});
            this.outer.outer.outer.manager.setChanged();
        } else {
            obj = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{statusResponse.error});
            this.outer.outer.outer.manager.setChanged();
        }
        this.outer.outer.outer.manager.notifyObservers(obj);
    }
}
