/*
 * Officer record that Gson fills from search or leave JSON and that Android can pass between
 * components as a Parcelable. Several fields accept two JSON names, so the same class parses
 * replies that spell the officer id, email and first name differently. getIndex exposes the id for
 * Indexable lookups, and the Parcel constructor must read strings in exactly the order
 * writeToParcel writes them.
 */
package sg.gov.dalrolix.core.leave.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import sg.gov.dalrolix.core.model.search.Indexable;

public class OfficerDetail implements Indexable, Parcelable {

    /**
     * Read from "encryptedhrkioskperno" or "officer"; this value is what getIndex returns.
     */
    @SerializedName(value = "encryptedhrkioskperno", alternate = "officer")
    public String id;

    @SerializedName(value = "email", alternate = "emailid")
    public String email;

    @SerializedName(value = "firstname", alternate = "officername")
    public String firstname;

    @SerializedName("lastname")
    public String lastname;

    @SerializedName("perssubarea")
    public String subAreaId;

    @SerializedName("persareatext")
    public String areaText;

    @SerializedName("persarea")
    public String areaId;

    @SerializedName("organisationtext")
    public String orgText;

    @SerializedName("organisationid")
    public String orgId;

    /**
     * Empty constructor for Gson and for callers building an officer by hand.
     */
    public OfficerDetail() {

    }

    /**
     * Reads in writeToParcel's order (email first, id fourth), not declaration order; a field
     * added to one method must go at the same position in the other or every later value shifts.
     */
    protected OfficerDetail(Parcel in) {
        email = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        id = in.readString();
        subAreaId = in.readString();
        areaText = in.readString();
        areaId = in.readString();
        orgText = in.readString();
        orgId = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild OfficerDetail objects and arrays from a Parcel.
     */
    public static final Creator<OfficerDetail> CREATOR = new Creator<OfficerDetail>() {
        @Override
        public OfficerDetail createFromParcel(Parcel in) {
            return new OfficerDetail(in);
        }

        @Override
        public OfficerDetail[] newArray(int size) {
            return new OfficerDetail[size];
        }
    };

    @Override
    public String getIndex() {
        return id;
    }

    @Override
    public int describeContents() {
        // Zero, as the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(id);
        dest.writeString(subAreaId);
        dest.writeString(areaText);
        dest.writeString(areaId);
        dest.writeString(orgText);
        dest.writeString(orgId);
    }
}
