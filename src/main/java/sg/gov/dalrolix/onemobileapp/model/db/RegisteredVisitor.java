/*
 * Plain data record for a visitor: document number, numeric document type, name and phone. id is
 * public, and the other fields have getters and setters.
 */
package sg.gov.dalrolix.onemobileapp.model.db;

public class RegisteredVisitor {

    /**
     * This is the only field without accessors, so callers read and write it directly.
     */
    public int id;

    private String documentNumber;

    private int documentType;

    private String name;

    private String phone;

    public String getDocumentNumber() {
        return documentNumber;
    }

    public int getDocumentType() {
        return documentType;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
