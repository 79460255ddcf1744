package sg.gov.dalrolix.onemobileapp.model.bizcard;

import com.google.gson.t.c_2;

/**
 * Top-level fields are plain strings and null when absent; contact entries sit under action.
 */
public class BizCardProfile {

  @c_2("first_name") public String firstname;
  @c_2("last_name") public String lastname;
  @c_2("profile_pic") public String photo;
  @c_2("company") public String company;
  @c_2("company_logo") public String companyLogo;
  @c_2("role") public String role;
  @c_2("department") public String department;
  @c_2("agency_code") public String agencyCode;
  @c_2("linkedin") public String linkedin;
  @c_2("medium") public String medium;
  @c_2("facebook") public String facebook;
  @c_2("github") public String github;
  @c_2("twitter") public String twitter;
  @c_2("instagram") public String instagram;

  @c_2("actions") public Action action;

  /**
   * Each contact value is wrapped in a Field; address and siteAddress share the Address shape.
   */
  public static class Action {
    @c_2("mobile_number") public Field mobile;
    @c_2("phone_number") public Field phone;
    @c_2("email") public Field email;
    @c_2("personal_email") public Field personalEmail;
    @c_2("website") public Field website;
    @c_2("address") public Address address;
    @c_2("site_address") public Address siteAddress;
  }

  public static class Address {
    @c_2("address_street") public String street;
    @c_2("address_city") public String city;
    @c_2("address_stateProvince") public String state;
    @c_2("address_postalCode") public String postalCode;
    @c_2("address_countryRegion") public String country;
  }

  /**
   * Has only a one-argument constructor, so no no-argument constructor exists for this class.
   */
  public static class Field {
    @c_2("value") public String value;

    public Field(String value) {
      this.value = value;
    }
  }
}
