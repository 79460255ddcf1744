/*
 * Describes one part of a multipart claim upload: either a file with a name, content type and
 * body, or a plain name-value form field.
 */
package sg.gov.dalrolix.onemobileapp.claim.model;

import java.io.Serializable;

import okhttp3.RequestBody;

public class AttachmentUpload implements Serializable {

  public String fileName;
  public String contentType;
  public RequestBody body;
  public String fieldName;
  public String fieldValue;


  /**
   * Builds a file part; fieldName and fieldValue stay null.
   */
  public AttachmentUpload(String fileName, String contentType, RequestBody body ) {
    this.fileName = fileName;
    this.contentType = contentType;
    this.body = body;
  }

  /**
   * Builds a form field; fileName, contentType and body stay null, so callers must check which
   * group is set.
   */
  public AttachmentUpload(String fieldName, String fieldValue) {
    this.fieldName = fieldName;
    this.fieldValue = fieldValue;
  }

  public RequestBody getBody() {
    return body;
  }

  public String getContentType() {
    return contentType;
  }

  public String getFieldName() {
    return fieldName;
  }

  public String getFileName() {
    return fileName;
  }

  public String getFieldValue() {
    return fieldValue;
  }
}
