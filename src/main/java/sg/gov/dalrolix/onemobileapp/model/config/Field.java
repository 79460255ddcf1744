/*
 * Parcelable settings record for one form field: map and system-map names, display name, lookup
 * key, mandatory and shown flags, placeholder and maximum length. writeToParcel and the Parcel
 * constructor use one fixed order: map, systemMap, name, lookupKey, the two flags as bytes,
 * placeholder, then maxLength. Both must change together, or every later value is read into the
 * wrong field. CREATOR rebuilds instances through the Parcel constructor.
 */
package sg.gov.dalrolix.onemobileapp.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public final class Field implements android.os.Parcelable {

  /**
   * Android looks up this static field by the name CREATOR to unparcel. The nested class has a
   * private constructor, so this is its only instance.
   */
  public static final CREATOR CREATOR = new CREATOR();

  public Field() {
  }


  public Field(Parcel parcel) {
    this();
    map = parcel.readString();
    systemMap = parcel.readString();
    name = parcel.readString();
    lookupKey = parcel.readString();
    // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
    isMandatory = parcel.readByte() != 0;
    isShown = parcel.readByte() != 0;
    placeholder = parcel.readString();
    maxLength = parcel.readInt();
  }

  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  private String map;
  public final String getMap() {
    return this.map;
  }

  public final void setMap(String map) {
    this.map = map;
  }


  private int maxLength;
  public final int getMaxLength() {
    return this.maxLength;
  }
  public final void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }


  private String name;

  public final String getName() {
    return this.name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  private String lookupKey;

  public final String getLookupKey() {
    return this.lookupKey;
  }

  public final void setLookupKey(String lookupKey) {
    this.lookupKey = lookupKey;
  }

  private boolean isMandatory;

  public final boolean isMandatory() {
    return this.isMandatory;
  }

  public final void setMandatory(boolean isMandatory) {
    this.isMandatory = isMandatory;
  }

  private boolean isShown;

  public final boolean isShown() {
    return this.isShown;
  }

  public final void setShown(boolean isShown) {
    this.isShown = isShown;
  }

  private String placeholder;

  public final String getPlaceholder() {
    return this.placeholder;
  }

  public final void setPlaceholder(String placeholder) {
    this.placeholder = placeholder;
  }


  private String systemMap;

  public final String getSystemMap() {
    return this.systemMap;
  }

  public final void setSystemMap(String systemMap) {
    this.systemMap = systemMap;
  }


  public void writeToParcel(Parcel parcel, int flags) {
  parcel.writeString(this.map);
    parcel.writeString(this.systemMap);
    parcel.writeString(this.name);
    parcel.writeString(this.lookupKey);
    // Each flag goes out as one byte: 1 for true and 0 for false.
    parcel.writeByte((byte) (isMandatory ? 1 : 0));
    parcel.writeByte((byte) (isShown ? 1 : 0));
    parcel.writeString(this.placeholder);
    // maxLength is written last, and the Parcel constructor reads it last.
    parcel.writeInt(maxLength);
  }

  public static final class CREATOR implements Parcelable.Creator<Field> {
    private CREATOR() {}

    public Field createFromParcel(Parcel parcel) {
      return new Field(parcel);
    }

    public Field[] newArray(int size) {
      return new Field[size];
    }
  }
}
