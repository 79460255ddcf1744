/*
 * Bridge module that lets JavaScript push routing state into the native core: an access-control
 * response sent as JSON, and the identifier of the current system. Both are forwarded to
 * singletons.
 */
package sg.gov.dalrolix.onemobileapp.reactnative.route;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import java.util.Objects;

import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.ACL.model.ACLResponse;

public final class RouteManager extends ReactContextBaseJavaModule {

    public RouteManager(ReactApplicationContext reactContext) {
        super(Objects.requireNonNull(reactContext));
    }

    @Override
    public String getName() {
        return "RouteManager";
    }

    @ReactMethod
    public final void setACLResponse(String aclResponse) {
        // Gson maps the JSON onto ACLResponse, and when no ACLManager instance exists the parsed
        // response is dropped.
        ACLResponse response = new Gson().fromJson(aclResponse, ACLResponse.class);
        ACLManager aclManager = ACLManager.Companion.getInstance();
        if (aclManager != null) {
            aclManager.setACLResponse(response);
        }
    }

    @ReactMethod
    public final void setCurrentSystem(String moduleId) {

        sg.gov.dalrolix.core.RouteManager.getInstance().setCurrentSystem(moduleId);

    }


}
