/*
 * Second step of claim submission: turns the expanded claim detail into a claim-reference update.
 * On success it patches the detail with user-entered values from the outer callback's map,
 * converts it to a string map and enqueues updateClaimReference. On error it calls the manager's
 * internalDeleteByClaimId for the claim number and tells the manager's observers that the
 * submission FAILED.
 */
package sg.gov.dalrolix.core.medical.manager;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.model.response.HRP.ClaimExpandResponseShort;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;

class ClaimExpandCallback extends DataCallback<ClaimExpandResponseShort> {

    final SubmitClaimHeaderCallback outer;
    final String crfno, action;

    ClaimExpandCallback(SubmitClaimHeaderCallback outer, String crfno, String action) {
        this.outer = outer;
        this.crfno = crfno;
        this.action = action;
    }

    @Override
    public void onFinished(StatusData<ClaimExpandResponseShort> response) {
        ObserverObject object;

        HashMap<String, String> body = new HashMap<>();

        if (response.error == null) {

            // Assumes at least one expanded head entry, since get(0) throws on an empty list. The
            // head list is then nulled so Gson leaves it out of the JSON sent back.
            String zseqnr = response.data.d.claimExpandHeadNav.results.get(0).Zseqnr;
            response.data.d.claimExpandHeadNav = null;

            Gson gson = new Gson();

            // All five keys must be present and non-null in the outer map, or toString throws.
            response.data.d.Cldpid = outer.hashRef.get("claimant").toString();
            response.data.d.Nmclc = outer.hashRef.get("clinicName").toString();
            response.data.d.Rcpno = outer.hashRef.get("receiptNo").toString();
            response.data.d.Amtic = outer.hashRef.get("amountIncurred").toString();
            response.data.d.Rcpdt = outer.hashRef.get("receiptDate").toString();

            ObjectMapper gsonReader = new ObjectMapper();
            String jsonString = gson.toJson(response.data.d).toString();

            // Round-tripping through JSON turns the patched object into a map. If Jackson fails,
            // the error is logged and the empty body is still sent.
            try {
                body = (HashMap) gsonReader.readValue(jsonString, new DeleteOnFailMapTypeToken(this));
            } catch (IOException e) {
                Log.e(outer.manager.TAG, "Error read map value in submit claim.", e);
            }

            // A crfno of 123 becomes '123'; the follow-up callback receives this quoted form along
            // with the sequence number.
            String crfnoConcatString = "'" + crfno + "'";

            outer.apiService.updateClaimReference(crfno, body).enqueue(new DeleteOnFailClaimReferenceCallback(this, crfnoConcatString, zseqnr));
        }
        else {
            outer.manager.internalDeleteByClaimId(crfno);
            object = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), response.error);
            // Observable ignores notifyObservers unless setChanged is called first.
            outer.manager.setChanged();
            outer.manager.notifyObservers(object);
        }
    }
}
