package sg.gov.dalrolix.onemobileapp.model.profile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Agency record, parsed from JSON or built with the full constructor.
 */
public class Organization {

    @SerializedName("ID")
    public long id;

    @SerializedName("Code")
    public String code;

    @SerializedName("Name")
    public String name;

    @SerializedName("Acronym")
    public String acronym;

    @SerializedName("Addresses")
    public List<Address> addressList;

    @SerializedName("Logo")
    public String logo;

    @SerializedName("Website")
    public String website;


    /**
     * Default constructor
     */
    public Organization() {
    }

    /**
     * Creates an organization with all fields set
     *
     * @param id          id of organization
     * @param code        code of organization
     * @param name        name of organization
     * @param acronym     acronym of organization
     * @param addressList address list of organization
     * @param logoUri     organization logo's image uri
     * @param website     organization website
     */
    public Organization(long id, String code, String name, String acronym,
                        List<Address> addressList, String logoUri, String website) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.acronym = acronym;
        // The list is stored by reference, so later changes by the caller show through here.
        this.addressList = addressList;
        // logoUri lands in the logo field, which Gson maps to "Logo".
        this.logo = logoUri;
        this.website = website;
    }

    /**
     * Inner class, not static: creating one in code needs an enclosing Organization instance.
     */
    public class Address {
        @SerializedName("Code")
        public String code;
        @SerializedName("PostalCode")
        public String postalCode;
        @SerializedName("Location")
        public String location;
        @SerializedName("Street")
        public String street;
        @SerializedName("Country")
        public String country;
    }
}
