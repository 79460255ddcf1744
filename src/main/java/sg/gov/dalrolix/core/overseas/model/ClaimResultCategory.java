package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.t.c_2;

import java.util.List;

/**
 * Only the id and its image ids are held; there is no status field as in ClaimResult.
 */
public class ClaimResultCategory {
	@c_2("id")
	public String id;
	@c_2("images")
	public List<Long> imageIds;
}
