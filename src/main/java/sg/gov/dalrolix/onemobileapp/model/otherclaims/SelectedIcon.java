/*
 * Mutable record of a selected icon: its position index and the claim code and name it stands for,
 * each read and replaced through a getter and setter pair.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

public class SelectedIcon {
    private int index;
    private String claimCode;
    private String claimName;

    /**
     * No argument is checked, so a null code or name is stored as given.
     */
    public SelectedIcon(int index, String claimCode, String claimName) {
        this.index = index;
        this.claimCode = claimCode;
        this.claimName = claimName;
    }

    public String getClaimCode() {
        return claimCode;
    }

    public String getClaimName() {
        return claimName;
    }

    public int getIndex() {
        return index;
    }

    public void setClaimCode(String claimCode) {
        this.claimCode = claimCode;
    }

    public void setClaimName(String claimName) {
        this.claimName = claimName;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
