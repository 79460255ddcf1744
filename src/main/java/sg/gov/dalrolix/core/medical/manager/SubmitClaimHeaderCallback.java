/*
 * First step of claim submission: handles the reply to the claim header call. On success it reads
 * the new claim number and requests the claim detail with its transaction, attachment and remarks
 * navigations expanded. It hands itself to ClaimExpandCallback so that step can reach the manager,
 * the API service and the input map. On error it only notifies the manager's observers that the
 * submit FAILED.
 */
package sg.gov.dalrolix.core.medical.manager;

import java.util.ArrayList;
import java.util.HashMap;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.medical.api.ApiInterface;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.model.response.HRP.ClaimHeaderResponse;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;

class SubmitClaimHeaderCallback extends DataCallback<ClaimHeaderResponse> {

    final HRPSNodeMedicalManager manager;
    final ApiInterface apiService;
    /**
     * Raw map of user input. ClaimExpandCallback reads claimant, clinicName, receiptNo,
     * amountIncurred and receiptDate from it.
     */
    final HashMap hashRef;
    final ArrayList attachments;
    final boolean isDraft;

    SubmitClaimHeaderCallback(HRPSNodeMedicalManager medicalManager, ApiInterface apiService,
                               HashMap hashRef, ArrayList attachments, boolean isDraft) {
        this.manager = medicalManager;
        this.apiService = apiService;
        this.hashRef = hashRef;
        this.attachments = attachments;
        this.isDraft = isDraft;
    }

    @Override
    public void onFinished(StatusData<ClaimHeaderResponse> response) {
        ObserverObject object;
        if (response.error == null) {
            String crfNo = response.data.d.Crfno;
            String param;

            param = "ClaimHeadNavToTrans/ClmHeadtoMdtAttch,RemarksSet";

            // The action string carries its own single quotes, so the value passed is 'SUBMIT'.
            apiService.getClaimDetailShort(crfNo, param).enqueue(new ClaimExpandCallback(this, crfNo, "\'SUBMIT\'" ));

        }
        else {
            // Unlike the expand step, no delete is issued here; only the FAILED notification is
            // sent.
            object = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), response.error);
            manager.setChanged();
            manager.notifyObservers(object);
        }

    }
}
