/*
 * Gson target for a category submission reply, pairing an entry id with image ids.
 */
package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClaimResultCategory {
	@SerializedName("id")
	public String id;
	@SerializedName("images")
	public List<Long> imageIds;
}
