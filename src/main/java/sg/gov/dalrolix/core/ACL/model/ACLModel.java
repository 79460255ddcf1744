/*
 * Holds one module's access entry as a plain mutable object. The constructor sets the module IDs,
 * access flag, system of records, priority and view type. Every field is public and also has a
 * getter and a setter.
 */
package sg.gov.dalrolix.core.ACL.model;

/**
 * A model that stores information about an accessible module.
 */
public class ACLModel {

    public String fullModuleID;
    public String moduleID;
    public boolean accessible;
    public String SOR;
    public int priorities;
    /**
     * Expected to hold HEADER or ITEM, but the constructor and the setter store any int as given.
     */
    public int viewType;

    /**
     * The constructor does not set this, so it stays false until setCache is called.
     */
    public boolean isCache;
    /**
     * The constructor does not take this, so it stays null until setAction is called.
     */
    public String action;

    /**
     * View type values: 0 marks a header row and 1 marks an item row.
     */
    public static final int HEADER = 0;
    public static final int ITEM = 1;

    public ACLModel(String fullModuleID,
                    String moduleID,
                    boolean accessible,
                    String SOR,
                    int priorities,
                    int viewType) {

        this.fullModuleID = fullModuleID;
        this.moduleID = moduleID;
        this.accessible = accessible;
        this.SOR = SOR;
        this.priorities = priorities;
        this.viewType = viewType;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getFullModuleID() {
        return fullModuleID;
    }

    public void setFullModuleID(String fullModuleID) {
        this.fullModuleID = fullModuleID;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
    }

    public String getSOR() {
        return SOR;
    }

    public void setSOR(String SOR) {
        this.SOR = SOR;
    }

    public int getPriorities() {
        return priorities;
    }

    public void setPriorities(int priorities) {
        this.priorities = priorities;
    }
}
