/*
 * Maps a form configuration reply through Gson: a useCache flag, a status, a last-sync string, and
 * a data list whose entries nest configjson, FIELDS and STANDARDFIELDS down to a list of Field
 * descriptors. It also maps a configlookup tree of coded items, each holding KEY/VALUE pairs.
 * Every class implements Serializable and every nested class is static, so whole replies can go
 * through Java serialization without pulling in an enclosing instance.
 */
package sg.gov.dalrolix.core.timesheet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfigResponse implements Serializable {

  /**
   * Primitive, so a reply without UseCache reads as false.
   */
  @SerializedName("UseCache")
  public boolean useCache;

  @SerializedName("data")
  public List<Data> data;

  @SerializedName("Status")
  public String status;

  @SerializedName("configlookup")
  public MainItems configLookup;

  @SerializedName("datelastsync")
  public String datelastsync;

  public static class SubItem implements Serializable {

    @SerializedName("KEY")
    public String key;

    @SerializedName("VALUE")
    public String value;
  }

  public static class Item implements Serializable {

    @SerializedName("CODE")
    public String code;

    @SerializedName("items")
    public List<SubItem> items;
  }

  public static class MainItems implements Serializable {

    @SerializedName("items")
    public List<Item> items;
  }

  public static class Field implements Serializable {

    /**
     * Accepts either name or Name as the key, so replies with either spelling fill this field.
     */
    @SerializedName(value = "name", alternate = "Name")
    public String name;

    @SerializedName("MAXLENGTH")
    public String maxLength;

    @SerializedName("MAP")
    public String map;

    @SerializedName("SYSTEMMAP")
    public String systemMap;

    @SerializedName("isAdditionalTag")
    public String isAdditionalTag;

    @SerializedName("LOOKUP")
    public String lookUp;

    @SerializedName("isAdditional")
    public String isAdditional;

    @SerializedName("PlaceholderText")
    public String placeholderText;

    @SerializedName("Show")
    public String show;

    @SerializedName("Preview")
    public String preview;
  }

  public static class FieldParam implements Serializable {

    @SerializedName("FIELD")
    public List<Field> fieldList;
  }

  public static class Fields implements Serializable {

    @SerializedName("STANDARDFIELDS")
    public FieldParam standardField;
  }

  public static class configJson implements Serializable {

    @SerializedName("FIELDS")
    public Fields fields;
  }

  public static class Data implements Serializable {

    @SerializedName("syscode")
    public String sysCode;

    @SerializedName("configjson")
    public configJson configJson;

    /**
     * start is read as a long and end as a double, and both stay 0 when their keys are absent.
     */
    @SerializedName("start")
    public long start;

    @SerializedName("controlby")
    public String controlBy;

    @SerializedName("end")
    public double end;

    @SerializedName("typename")
    public String typeName;

    @SerializedName("code")
    public String code;
  }
}
