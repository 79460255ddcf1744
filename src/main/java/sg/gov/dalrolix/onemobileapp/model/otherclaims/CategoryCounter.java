/*
 * Pairs a claim code and a category code with a counter that starts at zero and is changed by
 * writing the public field directly.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

public class CategoryCounter {
    public String claimCode, categoryCode;
    public int counter;

    public CategoryCounter(String claimCode, String categoryCode) {
        this.claimCode = claimCode;
        this.categoryCode = categoryCode;
    }
}
