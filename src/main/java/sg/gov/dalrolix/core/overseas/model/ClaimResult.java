package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.t.c_2;

import java.util.List;

/**
 * The key "images" is mapped to imageIds, so the field name and the key differ.
 */
public class ClaimResult {
	@c_2("claimid")
	public String claimId;
	@c_2("images")
	public List<Long> imageIds;
	@c_2("claimstatus")
	public String claimStatus;
}
