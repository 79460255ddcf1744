/*
 * Pairs one SubmitRequest with a long id, so each entry in the list passed to multipleSubmit
 * carries its own id; the no-argument constructor leaves request null and id zero until the
 * setters run.
 */
package sg.gov.dalrolix.core.timesheet.model;

public class BatchSubmitRequest {
    private SubmitRequest request;
    private long uniqueID;

    public BatchSubmitRequest(){}

    public BatchSubmitRequest(long id, SubmitRequest req){
        this.uniqueID = id;
        this.request = req;
    }

    public SubmitRequest getRequest() {
        return request;
    }

    public long getUniqueID() {
        return uniqueID;
    }

    public void setRequest(SubmitRequest request) {
        this.request = request;
    }

    public void setUniqueID(long uniqueID) {
        this.uniqueID = uniqueID;
    }
}
