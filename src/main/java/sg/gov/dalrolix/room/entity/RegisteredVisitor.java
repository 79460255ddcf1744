package sg.gov.dalrolix.room.entity;

/**
 * A visitor remembered for the visitor-registration screen: one row of the registered_visitor table
 * (RegisteredVisitorDao_Impl reads and writes these fields by column name).
 */
public class RegisteredVisitor {
    private int id;
    private String name;
    private int documentType;
    private String documentNumber;
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
