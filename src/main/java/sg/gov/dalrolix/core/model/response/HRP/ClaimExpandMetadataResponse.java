/*
 * Holds the id, uri, type and media_src strings of a __metadata block, as
 * ClaimExpandMdtAttachResponse reads it.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class ClaimExpandMetadataResponse {
    @SerializedName("id")
    public String id;
    @SerializedName("uri")
    public String uri;
    @SerializedName("type")
    public String type;
    @SerializedName("media_src")
    public String media_src;
}
