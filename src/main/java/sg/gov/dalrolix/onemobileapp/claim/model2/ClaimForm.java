/*
 * Holds the user's entries for a claim being prepared. These are text fields set through setters
 * or directly, a submitted flag, and two attachment lists, attachments and uploadedAttachments,
 * kept separately.
 */
package sg.gov.dalrolix.onemobileapp.claim.model2;

import java.util.ArrayList;

import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;

public class ClaimForm {
    public String claimId;
    public String reference;
    public String date;
    public String category;
    public String purpose;
    public String reason;
    public String remarksContact;
    public String title;
    public String note;
    /**
     * Both lists start empty rather than null, so callers can add to them without a null check.
     */
    public ArrayList<Attachment2> uploadedAttachments = new ArrayList<Attachment2>();
    /**
     * False until setSubmitted(true) is called.
     */
    public boolean submitted = false;
    public ArrayList<Attachment2> attachments = new ArrayList<Attachment2>();

    public ArrayList<Attachment2> getAttachments() {
        return attachments;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClaimId(String claimId) {
        this.claimId = claimId;
    }

    public void setPrimaryDoctor(String primaryDoctor) {
    }

    public void setDiagnosed(String diagnosed) {
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public void setTotal(int total) {
    }

    /**
     * Replaces the list object itself and stores the caller's list as is. Later changes to that
     * list show here, and passing null makes getAttachments return null.
     */
    public void setAttachments(ArrayList<Attachment2> attachments) {
        this.attachments = attachments;
    }

    public void setUploadedAttachments(ArrayList<Attachment2> uploadedAttachments) {
        this.uploadedAttachments = uploadedAttachments;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setRemarksContact(String remarksContact) {
        this.remarksContact = remarksContact;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
