/*
 * Gson model for a config payload that carries two boolean flags nested under initiateViewItem.
 */
package sg.gov.dalrolix.onemobileapp.model;

import com.google.gson.annotations.SerializedName;

public class Config {

  /**
   * Alternate names let a capitalised key also deserialise into each field.
   */
  @SerializedName(value = "initiateViewItem", alternate = { "InitiateViewItem" })
  public InitiateViewItem initiateViewItem;

  public class InitiateViewItem {

    @SerializedName(value = "vms", alternate = { "Vms" }) public boolean vms;
    @SerializedName(value = "rbs", alternate = { "Rbs" }) public boolean rbs;

  }
}
