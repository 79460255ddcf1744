/*
 * Loads CSC cards over HTTP through a single shared instance and broadcasts each outcome to its
 * Observable listeners. Each getCscCards call builds a client carrying the current JWT token,
 * enqueues the request, and when it finishes wraps either the data or the error in an
 * ObserverObject tagged with the HRPS, CSC and GET_CARDS codes.
 */
package sg.gov.dalrolix.core.cscCard.manager;

import java.util.List;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.cscCard.CscCardApi;
import sg.gov.dalrolix.core.cscCard.api.ApiInterface;
import sg.gov.dalrolix.core.cscCard.model.CscCard;
import sg.gov.dalrolix.core.cscCard.model.CscCardBaseResponse;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;

public final class HrpCscCardManager extends CscCardManager {
    public static final HrpCscCardManager INSTANCE = new HrpCscCardManager();

    private HrpCscCardManager() {}

    @Override
    public void getCscCards() {
        // The token is read on every call, so a refreshed token applies to the next request.
        ApiInterface apiInterface = ApiClient.getClient("https://api.staff-portal.example/mtcs/",
                JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
        apiInterface.getCscCards().enqueue(new DataCallback<CscCardBaseResponse<List<CscCard>>>() {
            @Override
            public void onFinished(StatusData statusData) {
                ObserverObject response;
                // Success depends only on error being null; data is passed on as given, in a
                // one-element Object array.
                if (statusData.error == null) {
                    response = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(),
                        ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.CSC.getValue(),
                        CscCardApi.GET_CARDS.getValue(), new Object[]{statusData.data});
                } else {
                    response = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(),
                        ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.CSC.getValue(),
                        CscCardApi.GET_CARDS.getValue(), new Throwable[]{statusData.error});
                }
                // setChanged must come first, because Observable skips notifying when no change is
                // flagged.
                HrpCscCardManager.INSTANCE.setChanged();
                HrpCscCardManager.INSTANCE.notifyObservers(response);
            }
        });
    }

}
