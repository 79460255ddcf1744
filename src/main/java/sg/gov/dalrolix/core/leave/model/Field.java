/*
 * Describes one form field sent by the server, with Gson binding each public field to its key.
 * Apart from isAdditional, every value is a String, so mandatory, show and maxLength need text
 * comparison or parsing.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

public class Field {
    @SerializedName("isAdditional")
    public boolean isAdditional;
    @SerializedName("LOOKUP")
    public String lookup;
    @SerializedName("Mandatory")
    public String mandatory;
    @SerializedName("MAP")
    public String map;
    @SerializedName("MAXLENGTH")
    public String maxLength;
    @SerializedName(value = "Name", alternate = {"name"})
    public String name;
    @SerializedName("PlaceholderText")
    public String placeholder;
    @SerializedName("Show")
    public String show;
    @SerializedName("SYSTEMMAP")
    public String systemMap;
}
