/*
 * Officer record that Gson fills from several reply shapes through alternate keys, and that
 * Android can pass between components as a Parcelable. The parcel constructor reads the ten
 * strings in exactly the order writeToParcel writes them. Reordering one side without the other
 * shifts every value into the wrong field. getIndex exposes id for the Indexable search.
 */
package sg.gov.dalrolix.core.overseasTravel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import sg.gov.dalrolix.core.model.search.Indexable;

public class OfficerDetail implements Indexable, Parcelable
{
	public static final Parcelable.Creator<OfficerDetail> CREATOR =
			new Parcelable.Creator<OfficerDetail>()
			{
				@Override
				public OfficerDetail createFromParcel(Parcel parcel)
				{
					return new OfficerDetail(parcel);
				}

				@Override
				public OfficerDetail[] newArray(int size)
				{
					return new OfficerDetail[size];
				}
			};

	/**
	 * The alternates cover other spellings and casings of the same key; Gson takes whichever
	 * appears, and if several appear, the one read last.
	 */
	@SerializedName(value = "email", alternate = {"emailid", "EmailId"})
	public String email;
	@SerializedName(value = "firstname", alternate = {"officername", "OfficerName"})
	public String firstname;
	@SerializedName("lastname")
	public String lastname;
	/**
	 * Comes from encryptedhrkioskperno, officer or Officer, and it is the value that getIndex
	 * returns.
	 */
	@SerializedName(value = "encryptedhrkioskperno", alternate = {"officer", "Officer"})
	public String id;
	@SerializedName(value = "persareatext", alternate = "PersAreaText")
	public String areaText;
	@SerializedName(value = "organisationtext", alternate = "OrganisationText")
	public String orgText;
	@SerializedName(value = "persarea", alternate = "PersArea")
	public String areaId;
	@SerializedName(value = "organisationid", alternate = "OrganisationId")
	public String orgId;
	@SerializedName(value = "perssubarea", alternate = "PersSubArea")
	public String subAreaId;
	@SerializedName(value = "perssubareatext", alternate = "PersSubAreaText")
	public String subAreaText;

	/**
	 * No-argument constructor used for Gson parsing and for building a record by hand.
	 */
	public OfficerDetail()
	{
	}

	protected OfficerDetail(Parcel parcel)
	{
		email = parcel.readString();
		firstname = parcel.readString();
		lastname = parcel.readString();
		id = parcel.readString();
		// subAreaId is read fifth, before areaText, to match writeToParcel rather than the order
		// the fields are declared.
		subAreaId = parcel.readString();
		areaText = parcel.readString();
		areaId = parcel.readString();
		orgText = parcel.readString();
		orgId = parcel.readString();
		subAreaText = parcel.readString();
	}

	@Override
	public int describeContents()
	{
		// The parcel holds only strings and no file descriptors, so there are no special contents
		// to report.
		return 0;
	}

	@Override
	public String getIndex()
	{
		return id;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(email);
		dest.writeString(firstname);
		dest.writeString(lastname);
		dest.writeString(id);
		dest.writeString(subAreaId);
		dest.writeString(areaText);
		dest.writeString(areaId);
		dest.writeString(orgText);
		dest.writeString(orgId);
		dest.writeString(subAreaText);
	}
}
