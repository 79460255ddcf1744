/*
 * Mutable holder for a claim the user is still filling in, kept as strings, with two attachment
 * lists and a submitted flag that starts false.
 */
package sg.gov.dalrolix.onemobileapp.claim.model;

import java.util.ArrayList;

import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;

public class ClaimDraft {
  /**
   * Starts empty rather than null, so callers can add to it before any setter runs.
   */
  public ArrayList<Attachment2> attachments = new ArrayList<>();

  public String claimType;
  public String clinic;
  public String amount;
  public String date;
  public String patientName;
  public String claimName;
  public String clinicName;
  public String receiptNumber;
  public String reference;

  public boolean submitted = false;
  /**
   * Kept separate from attachments, and also starts empty rather than null.
   */
  public ArrayList<Attachment2> savedAttachments = new ArrayList<>();

  public ArrayList<Attachment2> getSavedAttachments() {
    return savedAttachments;
  }

  /**
   * Stores the given list itself, not a copy, so later changes by the caller show through here;
   * setAttachments works the same way.
   */
  public void setSavedAttachments(ArrayList<Attachment2> attachments) {
    this.savedAttachments = attachments;
  }

  public void setClaimType(String claimType){
    this.claimType = claimType;
  }

  public void setClaimName(String claimName){
    this.claimName = claimName;
  }

  public void setClinicName(String clinicName){
    this.clinicName = clinicName;
  }

  public void setClinic(String clinic){
    this.clinic = clinic;
  }

  public void setAmount(String amount){
    this.amount = amount;
  }

  public void setStatus(String status){
  }

  public void setPosition(int position){
  }

  public void setReference(String reference){
    this.reference = reference;
  }

  public void setAttachments(ArrayList<Attachment2> attachments){
    this.attachments = attachments;
  }

  public void setDate(String date){
    this.date = date;
  }

  public void setSubmitted(boolean submitted){
    this.submitted = submitted;
  }
}
