/*
 * Handles the reply to the claim submit made when the delete-on-fail flow has no attachments.
 * Success reports "OK" and "Submitted" without the reply data. Failure first deletes the claim by
 * the crfno held by ClaimExpandCallback and then reports FAILED with the error. The notice goes to
 * the manager reached through DeleteOnFailClaimReferenceCallback and ClaimExpandCallback.
 */
package sg.gov.dalrolix.core.medical.manager;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.model.response.HRP.MedDentalTransportResponse;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;

class DeleteOnFailSubmitClaimCallback extends DataCallback<MedDentalTransportResponse> {
    final DeleteOnFailClaimReferenceCallback outer;

    DeleteOnFailSubmitClaimCallback(DeleteOnFailClaimReferenceCallback outerClass) {
        this.outer = outerClass;
    }

    @Override
    public void onFinished(StatusData<MedDentalTransportResponse> statusResponse) {
        ObserverObject obj;
        if (statusResponse.error == null) {
            obj = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{"OK", "Submitted"});
        } else {
            this.outer.outer.outer.manager.internalDeleteByClaimId(this.outer.outer.crfno);
            obj = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{statusResponse.error});
        }
        // Shared by both branches, so each outcome produces exactly one notice.
        this.outer.outer.outer.manager.setChanged();
        this.outer.outer.outer.manager.notifyObservers(obj);
    }
}
