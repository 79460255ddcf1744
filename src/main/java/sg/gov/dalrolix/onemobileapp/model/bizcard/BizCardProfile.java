/*
 * Gson model of a business card profile that maps snake_case JSON keys onto name, photo, company,
 * role and social-link strings. Contact actions sit in a nested Action object. In it, each phone,
 * mobile, email and website value is wrapped in a Field, and the two addresses use an Address with
 * its own prefixed keys.
 */
package sg.gov.dalrolix.onemobileapp.model.bizcard;

import com.google.gson.annotations.SerializedName;

public class BizCardProfile {

  @SerializedName("first_name") public String firstname;
  @SerializedName("last_name") public String lastname;
  @SerializedName("profile_pic") public String photo;
  @SerializedName("company") public String company;
  @SerializedName("company_logo") public String companyLogo;
  @SerializedName("role") public String role;
  @SerializedName("department") public String department;
  @SerializedName("agency_code") public String agencyCode;
  @SerializedName("linkedin") public String linkedin;
  @SerializedName("medium") public String medium;
  @SerializedName("facebook") public String facebook;
  @SerializedName("github") public String github;
  @SerializedName("twitter") public String twitter;
  @SerializedName("instagram") public String instagram;

  /**
   * Gson leaves this null when the JSON has no actions object, so callers should check it before
   * reading contact details.
   */
  @SerializedName("actions") public Action action;

  public static class Action {
    @SerializedName("mobile_number") public Field mobile;
    @SerializedName("phone_number") public Field phone;
    @SerializedName("email") public Field email;
    @SerializedName("personal_email") public Field personalEmail;
    @SerializedName("website") public Field website;
    @SerializedName("address") public Address address;
    @SerializedName("site_address") public Address siteAddress;
  }

  /**
   * The keys carry an address_ prefix followed by a camelCase suffix; for example
   * address_postalCode maps to postalCode.
   */
  public static class Address {
    @SerializedName("address_street") public String street;
    @SerializedName("address_city") public String city;
    @SerializedName("address_stateProvince") public String state;
    @SerializedName("address_postalCode") public String postalCode;
    @SerializedName("address_countryRegion") public String country;
  }

  public static class Field {
    @SerializedName("value") public String value;

    /**
     * Lets callers wrap a single string as a Field, matching the {"value": ...} JSON shape.
     */
    public Field(String value) {
      this.value = value;
    }
  }
}
