/*
 * Response model with a path string and an error string.
 */
package sg.gov.dalrolix.onemobileapp.model.bizcard;

public class BizCardResponse {
  public String path;
  public String error;
}
