package sg.gov.dalrolix.onemobileapp.storage;

import java.util.HashMap;

import sg.gov.dalrolix.onemobileapp.model.leave.ParcelMap;

/**
 * Extra leave form values kept in memory while a leave application is being filled in.
 */
public final class LeaveStorage {
    private static LeaveStorage instance;
    private final HashMap<String, Object> extraParams = new HashMap<>();

    private LeaveStorage() {
    }

    public static synchronized LeaveStorage getInstance() {
        if (instance == null) instance = new LeaveStorage();
        return instance;
    }

    public HashMap<String, Object> getExtraParams() {
        return extraParams;
    }

    public void save(ParcelMap<?> map) {
        extraParams.putAll(map);
    }
}
