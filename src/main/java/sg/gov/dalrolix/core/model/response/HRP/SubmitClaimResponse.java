/*
 * Holds the outcome of a claim submission: a status, claim id, claim status and list of image ids.
 * There are no Gson annotations, and the values are exposed both as public fields and through
 * getters and setters.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import java.util.List;

public class SubmitClaimResponse {
    public String status;
    public List<Long> imageIds;
    public String claimId;
    public String claimStatus;

    /**
     * The argument order is status, claimId, claimStatus, imageIds, which differs from the field
     * order. The list is stored as passed, not copied.
     */
    public SubmitClaimResponse(String status, String claimId, String claimStatus, List<Long> imageIds) {
        this.status = status;
        this.claimId = claimId;
        this.claimStatus = claimStatus;
        this.imageIds = imageIds;
    }

    public String getClaimId() {
        return claimId;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public List<Long> getImageIds() {
        return imageIds;
    }

    public String getStatus() {
        return status;
    }

    public void setClaimId(String claimId) {
        this.claimId = claimId;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    public void setImageIds(List<Long> imageIds) {
        this.imageIds = imageIds;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
