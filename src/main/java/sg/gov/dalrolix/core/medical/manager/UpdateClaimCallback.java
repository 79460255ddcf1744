/*
 * Starts the claim update flow once the claim-expand reply arrives. It reads zseqnr from the first
 * head record and overwrites five fields of the reply's d object with values from hashClaim. It
 * then turns that object into a map through Gson JSON and Jackson and sends the map with
 * updateClaimReference. ClaimReferenceCallback carries the flow on to uploads and submit, using
 * the fields held here. An error reply is reported to the manager's observers as FAILED.
 */
package sg.gov.dalrolix.core.medical.manager;

import android.util.Log;

import com.google.gson.Gson;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.medical.api.ApiInterface;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.model.response.HRP.ClaimExpandResponseShort;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;

class UpdateClaimCallback extends DataCallback<ClaimExpandResponseShort> {
    final String action;
    final ApiInterface apiService;
    /**
     * Images to upload; an empty list makes ClaimReferenceCallback go straight to submit or draft.
     */
    final ArrayList attachments;
    final String claimKey;
    final String crfno;
    final String crfnoWithQuote;
    final HashMap hashClaim;
    final boolean isDraft;
    final HRPSNodeMedicalManager manager;

    UpdateClaimCallback(HRPSNodeMedicalManager manager, HashMap hashClaim, ApiInterface apiService, String crfno, ArrayList attachments, boolean isDraft, String action, String crfnoWithQuote, String claimKey) {
        this.manager = manager;
        this.hashClaim = hashClaim;
        this.apiService = apiService;
        this.crfno = crfno;
        this.attachments = attachments;
        this.isDraft = isDraft;
        this.action = action;
        this.crfnoWithQuote = crfnoWithQuote;
        this.claimKey = claimKey;
    }

    @Override
    public void onFinished(StatusData<ClaimExpandResponseShort> statusResponse) {
        HashMap map = new HashMap();
        if (statusResponse.error == null) {
            // The results list must hold at least one entry. The value is read before the next
            // line clears the navigation object and is passed on to shape each upload path.
            String zseqnr = statusResponse.data.d.claimExpandHeadNav.results.get(0).Zseqnr;
            // Set to null so Gson leaves it out of the JSON, and so out of the map sent back.
            statusResponse.data.d.claimExpandHeadNav = null;
            Gson gson = new Gson();
            // hashClaim must hold all five keys; a missing one gives null from get and a
            // NullPointerException on toString.
            statusResponse.data.d.Cldpid = this.hashClaim.get("Cldpid").toString();
            statusResponse.data.d.Nmclc = this.hashClaim.get("Nmclc").toString();
            statusResponse.data.d.Rcpno = this.hashClaim.get("Rcpno").toString();
            statusResponse.data.d.Amtic = this.hashClaim.get("Amtic").toString();
            statusResponse.data.d.Rcpdt = this.hashClaim.get("Rcpdt").toString();
            ObjectMapper mapper = new ObjectMapper();
            String jsonClaimExpandData = gson.toJson(statusResponse.data.d).toString();
            try {
                // If Jackson fails, the error is only logged, and map stays the empty HashMap made
                // at the top, which is still sent.
                map = (HashMap) mapper.readValue(jsonClaimExpandData, new MapTypeToken(this));
            } catch (IOException e) {
                Log.e(this.manager.TAG, "Error read map value in update claim.", e);
            }
            this.apiService.updateClaimReference(this.crfno, map).enqueue(new ClaimReferenceCallback(this, zseqnr));
            return;
        }
        this.manager.setChanged();
        this.manager.notifyObservers(new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{statusResponse.error}));
    }
}
