package sg.gov.dalrolix.onemobileapp.model;

import com.google.gson.t.c_2;

public class Config {

  @c_2(value = "initiateViewItem", alternate = { "InitiateViewItem" })
  public InitiateViewItem initiateViewItem;

  /**
   * Non-static inner class, so each instance keeps a reference to an enclosing Config.
   */
  public class InitiateViewItem {

    @c_2(value = "vms", alternate = { "Vms" }) public boolean vms;
    @c_2(value = "rbs", alternate = { "Rbs" }) public boolean rbs;

  }
}
