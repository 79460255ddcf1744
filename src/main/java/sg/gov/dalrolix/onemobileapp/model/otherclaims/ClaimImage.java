/*
 * Gson reads one image record into these fields, mapping the JSON keys imageid, contentType and
 * base64 onto them.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

import com.google.gson.annotations.SerializedName;

public class ClaimImage {
    @SerializedName("imageid")
    public long imageId;

    @SerializedName("contentType")
    public String contentType;

    @SerializedName("base64")
    public String base64Image;
}
