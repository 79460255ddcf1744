package sg.gov.dalrolix.core.observe;

/**
 * What every manager hands its observers: the outcome (StatusEnum.STATUS value), the system of
 * records, the module and the endpoint (API enum value) it comes from, and the payload in objects.
 */
public class ObserverObject {

    private final int status;
    private final int systemId;
    private final int moduleId;
    private final int apiId;
    private final Object[] objects;

    public ObserverObject(int status, int systemId, int moduleId, int apiId, Object[] objects) {
        this.status = status;
        this.systemId = systemId;
        this.moduleId = moduleId;
        this.apiId = apiId;
        this.objects = objects;
    }

    /** A single payload becomes the only entry of objects. */
    public ObserverObject(int status, int systemId, int moduleId, int apiId, Object object) {
        this(status, systemId, moduleId, apiId, new Object[]{object});
    }

    public int getStatus() {
        return status;
    }

    public int getSystemId() {
        return systemId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getApiId() {
        return apiId;
    }

    public Object[] getObjects() {
        return objects;
    }
}
