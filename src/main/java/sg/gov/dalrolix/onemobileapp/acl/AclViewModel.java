/*
 * A ViewModel that turns the results of ACLManager into LiveData for a screen. It registers as an
 * observer when created and unregisters in onCleared. The screen triggers a fetch, or asks whether
 * a cached list exists, which the manager then publishes. Each ACL result arrives in update, which
 * posts either the flattened module list or an ErrorStatus.
 */
package sg.gov.dalrolix.onemobileapp.acl;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.ACL.model.ACLModel;
import sg.gov.dalrolix.core.ACL.model.ACLResponse;
import sg.gov.dalrolix.core.common.NewException;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.core.observe.ObserverObject;

/**
 * The user's accessible modules from ACLManager: a fetch (or the cached list) is turned into
 * ACLModels, one per module and system of record; a failed fetch into an ErrorStatus.
 */
public class AclViewModel extends ViewModel implements Observer {

    private final MutableLiveData<ArrayList<ACLModel>> aclModels = new MutableLiveData<>();
    private final MutableLiveData<ErrorStatus<Object>> errorStatus = new MutableLiveData<>();

    /**
     * This registration is paired with the removal in onCleared, without which the singleton
     * manager would keep a cleared ViewModel alive.
     */
    public AclViewModel() {
        ACLManager.getInstance().addObserver(this);
    }

    public LiveData<ArrayList<ACLModel>> getAclModels() {
        return aclModels;
    }

    public LiveData<ErrorStatus<Object>> getErrorStatus() {
        return errorStatus;
    }

    public void fetchAccessControlLevel() {
        ACLManager.getInstance().getAccessControlLevel();
    }

    /**
     * A true result means the manager holds a list and, like the other managers' FromMemory
     * methods, publishes it to update.
     */
    public boolean hasAccessControlLevelCached() {
        return ACLManager.getInstance().getAccessControlLevelFromMemory();
    }

    @Override
    public void update(Observable observable, Object arg) {
        ObserverObject object = (ObserverObject) arg;
        // The manager's observers can receive events of other modules, so anything not tagged ACL
        // is ignored.
        if (object.getModuleId() != ACLEnum.ACCESS_CONTROL_MODULE_ID.ACL.getValue()) {
            return;
        }
        Object[] payload = object.getObjects();
        if (object.getStatus() == StatusEnum.STATUS.SUCCESS.getValue()) {
            // The response sits at objects[0] and the cached flag at objects[2]; objects[1] is not
            // read here.
            ACLResponse response = (ACLResponse) payload[0];
            boolean cached = (Boolean) payload[2];
            ArrayList<ACLModel> models = new ArrayList<>();
            if (response.getData() != null) {
                for (java.util.Map.Entry<String, ? extends List<ACLResponse.Module>> entry : response.getData().entrySet()) {
                    for (ACLResponse.Module module : entry.getValue()) {
                        ACLEnum.ACCESS_CONTROL_MODULE_ID id = ACLManager.getInstance().extractModule(module.getModuleId());
                        // A module id that extractModule does not recognise keeps its raw id as
                        // its name.
                        String moduleId = id == ACLEnum.ACCESS_CONTROL_MODULE_ID.UNKNOWN ? module.getModuleId() : id.getName();
                        // The position counts across all systems, so two systems with two and
                        // three modules give positions 0 to 4. The map key is passed as the system
                        // of record.
                        ACLModel model = new ACLModel(module.getModuleId(), moduleId, true, entry.getKey(), models.size(), ACLModel.ITEM);
                        model.setCache(cached);
                        models.add(model);
                    }
                }
            }
            // postValue can be called from any thread, so a callback on a background thread can
            // still deliver to the UI.
            aclModels.postValue(models);
        } else {
            Object error = payload[0];
            // The status comes only from a NewException and the message only from a Throwable;
            // other payloads give nulls, and the message fills two fields of the ErrorStatus.
            String status = error instanceof NewException ? ((NewException) error).getStatus() : null;
            String message = error instanceof Throwable ? ((Throwable) error).getMessage() : null;
            errorStatus.postValue(new ErrorStatus<>(object.getApiId(), message, status, message));
        }
    }

    @Override
    protected void onCleared() {
        ACLManager.getInstance().deleteObserver(this);
    }
}
