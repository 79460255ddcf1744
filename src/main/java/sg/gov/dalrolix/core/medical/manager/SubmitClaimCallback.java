/*
 * Handles the reply to the claim submit made when there are no attachments to upload. Success
 * reports "OK" and "Submitted" with no reply data. Failure reports FAILED with the error, and
 * neither branch deletes the claim.
 */
package sg.gov.dalrolix.core.medical.manager;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.model.response.HRP.MedDentalTransportResponse;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;

class SubmitClaimCallback extends DataCallback<MedDentalTransportResponse> {
    final ClaimReferenceCallback outer;

    SubmitClaimCallback(ClaimReferenceCallback outerClass) {
        this.outer = outerClass;
    }

    @Override
    public void onFinished(StatusData<MedDentalTransportResponse> statusResponse) {
        ObserverObject obj;
        if (statusResponse.error == null) {
            obj = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{"OK", "Submitted"});
        } else {
            obj = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{statusResponse.error});
        }
        // Both outcomes end in one setChanged and notifyObservers pair on the manager, reached
        // through ClaimReferenceCallback and UpdateClaimCallback.
        this.outer.outer.manager.setChanged();
        this.outer.outer.manager.notifyObservers(obj);
    }
}
