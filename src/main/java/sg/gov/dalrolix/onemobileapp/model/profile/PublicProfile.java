/*
 * Holds a user's public profile as Gson maps it and turns it into a multipart form for updating
 * that profile. createMultipartBody adds a fixed subset of the text fields through
 * addFormDataPart, which sends a null value as an empty string. It then attaches the picture
 * through addImageRequestBody only when profilePic is non-empty, decoding it from Base64 into a
 * file part. Fields outside that subset, such as the organization name, logo, website and
 * updatedOn, are never sent in the form.
 */
package sg.gov.dalrolix.onemobileapp.model.profile;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PublicProfile implements Serializable {
    @SerializedName("Email")
    public String email;

    @SerializedName("AltEmail")
    public String altEmail;

    @SerializedName("DisplayName")
    public String displayName;

    @SerializedName("Title")
    public String title;

    @SerializedName("Department")
    public String department;

    @SerializedName("WorkNo")
    public String workNo;

    @SerializedName("SiteLocation")
    public String siteLocation;

    @SerializedName("OrganizationLogo")
    public String organizationLogo;

    @SerializedName("OrganizationName")
    public String organizationName;

    @SerializedName("OrganizationWebsite")
    public String organizationWebsite;

    @SerializedName("OrganizationCode")
    public String organizationCode;

    @SerializedName("OrganizationAcronym")
    public String organizationAcronym;

    @SerializedName("OrganizationStreet")
    public String organizationStreet;

    @SerializedName("OrganizationPostalCode")
    public String organizationPostalCode;

    @SerializedName("OrganizationAddressLocation")
    public String organizationAddressLocation;

    @SerializedName("OrganizationCountry")
    public String organizationCountry;

    @SerializedName("MobileNo")
    public String mobileNo;

    @SerializedName("UpdatedOn")
    public long updatedOn;

    @SerializedName("PersonalWebsite")
    public String personalWebsite;

    @SerializedName("LinkedIn")
    public String linkedIn;

    @SerializedName("Twitter")
    public String twitter;

    @SerializedName("Github")
    public String github;

    @SerializedName("Medium")
    public String medium;

    @SerializedName("Facebook")
    public String facebook;

    @SerializedName("Instagram")
    public String instagram;

    @SerializedName("ProfilePic") //base64 image
    public String profilePic;

    @SerializedName("QRCode")
    public String qrCode;

    @SerializedName("Action")
    public String action;

    /**
     * A null value is sent as an empty string, so each key listed in createMultipartBody is
     * present in the form even when unset, and null and empty look the same in the request.
     */
    private void addFormDataPart(MultipartBody.Builder builder, String key, String value) {
        if (value != null) {
            builder.addFormDataPart(key, value);
        } else {
            builder.addFormDataPart(key, "");
        }
    }

    private void addImageRequestBody(MultipartBody.Builder builder,
                                     String fileName1, String fileName2, String base64img) {
        if (base64img != null) {
            // Malformed Base64 makes decode throw IllegalArgumentException, which propagates out
            // of createMultipartBody.
            byte[] imageBytes = Base64.decode(base64img, Base64.NO_WRAP);
            builder.addFormDataPart(
                    fileName1,
                    fileName1,
                    RequestBody.create(MediaType.parse("image/*"), imageBytes));
        }
    }

    /**
     * Generate update profile request MultipartBody
     *
     * @return request body
     */
    public MultipartBody createMultipartBody() {
        // FORM makes the body multipart/form-data.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Parts are added in this order, one per call, so the form always carries these nineteen
        // text keys.
        addFormDataPart(builder, "Email", email);
        addFormDataPart(builder, "DisplayName", displayName);
        addFormDataPart(builder, "Title", title);
        addFormDataPart(builder, "Department", department);
        addFormDataPart(builder, "OrganizationCode", organizationCode);
        addFormDataPart(builder, "OrganizationAddressLocation", organizationAddressLocation);
        addFormDataPart(builder, "WorkNo", workNo);
        addFormDataPart(builder, "MobileNo", mobileNo);
        addFormDataPart(builder, "PersonalWebsite", personalWebsite);
        addFormDataPart(builder, "LinkedIn", linkedIn);
        addFormDataPart(builder, "Twitter", twitter);
        addFormDataPart(builder, "Github", github);
        addFormDataPart(builder, "Medium", medium);
        addFormDataPart(builder, "Facebook", facebook);
        addFormDataPart(builder, "Instagram", instagram);
        addFormDataPart(builder, "QRCode", qrCode);
        addFormDataPart(builder, "AltEmail", altEmail);
        addFormDataPart(builder, "SiteLocation", siteLocation);
        addFormDataPart(builder, "Action", action);

        // This empty check together with the null check inside addImageRequestBody means a missing
        // or empty picture adds no image part.
        if (profilePic != null && !profilePic.isEmpty()) {
            addImageRequestBody(builder, "profile_pic.jpg", "profile_pic.jpg", profilePic);
        }

        // Building fixes the parts; later changes to the fields do not affect the returned body.
        return builder.build();
    }
}
