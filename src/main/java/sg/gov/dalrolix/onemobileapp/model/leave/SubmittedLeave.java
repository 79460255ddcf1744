/*
 * Pairs the successful and unsuccessful submission status lists. The references are final, but the
 * lists are stored and returned as given, so callers share them and can change their contents.
 */
package sg.gov.dalrolix.onemobileapp.model.leave;

import java.util.List;

public final class SubmittedLeave {
  private final List<SubmissionStatus> successfulSubmissions;
  private final List<SubmissionStatus> unsuccessfulSubmissions;

  public SubmittedLeave(List<SubmissionStatus> successfulSubmissions, List<SubmissionStatus> unsuccessfulSubmissions) {
    super();
    this.successfulSubmissions = successfulSubmissions;
    this.unsuccessfulSubmissions = unsuccessfulSubmissions;
  }

  public final List<SubmissionStatus> getSuccessfulSubmissions() {
    return this.successfulSubmissions;
  }

    public final List<SubmissionStatus> getUnsuccessfulSubmissions() {
    return this.unsuccessfulSubmissions;
  }
}
