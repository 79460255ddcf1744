/*
 * Mutable notification record, built either from a title, a body and a string key-value data map
 * or from explicit values, and then read and changed through plain getters and setters. The public
 * id field is not set by either constructor.
 */
package sg.gov.dalrolix.onemobileapp.model;

import java.util.Map;

public class OmaNotificationData {

  public int id;
  private String title, body;
  private int type;
  private String dataId, svpTransGuid;
  private String target;

  public OmaNotificationData (String title, String message, Map<String, String> data) {
    this.title = title;
    body = message;

    // A missing or non-numeric "type" entry makes Integer.valueOf throw, and type falls back to 0;
    // for example "abc" gives 0 and "3" gives 3.
    try {
      type = Integer.valueOf(data.get("type"));
    } catch (Exception e) {
      type = 0;
    }

    // Any key absent from the map leaves its field null.
    dataId = data.get("id");
    svpTransGuid = data.get("transaction_guid");
    target = data.get("target");
  }

  /**
   * Leaves svpTransGuid and target null.
   */
  public OmaNotificationData(String title, String message, int type, String dataId) {
    this.title = title;
    this.body = message;
    this.type = type;
    this.dataId = dataId;
  }

  public String getBody() {
    return body;
  }

  public String getDataId() {
    return dataId;
  }

  public String getSvpTransGuid() {
    return svpTransGuid;
  }

  public String getTarget() {
    return target;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setDataId(String dataId) {
    this.dataId = dataId;
  }

  public void setSvpTransGuid(String svpTransGuid) {
    this.svpTransGuid = svpTransGuid;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }
}
