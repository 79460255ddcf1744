package sg.gov.dalrolix.core.common.model;

import com.google.gson.t.c_2;

import java.util.List;

/**
 * The strings given to c_2 are lower-case with no separators, while the field names use camel
 * case.
 */
public class ClaimResult {
    @c_2("claimid")
    public String claimId;
    @c_2("images")
    public List<Long> imageIds;
    @c_2("claimstatus")
    public String claimStatus;
}
