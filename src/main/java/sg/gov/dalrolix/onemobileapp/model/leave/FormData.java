/*
 * Parcelable pair of a system value and a UI value. The Parcel constructor reads sysValue then
 * uiValue, the same order writeToParcel writes them, so the two must stay in step.
 */
package sg.gov.dalrolix.onemobileapp.model.leave;

import android.os.Parcel;
import android.os.Parcelable;

public class FormData implements Parcelable {
	public static final Creator<FormData> CREATOR = new Creator<FormData>() {
		@Override
		public FormData createFromParcel(Parcel in) {
			return new FormData(in);
		}

		@Override
		public FormData[] newArray(int size) {
			return new FormData[size];
		}
	};
	public String sysValue;
	public String uiValue;

	/**
	 * Protected, so outside code creates instances through CREATOR or the public constructor.
	 */
	protected FormData(Parcel in) {
		sysValue = in.readString();
		uiValue = in.readString();
	}

	public FormData(String sysValue, String uiValue) {
		this.sysValue = sysValue;
		this.uiValue = uiValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sysValue);
		dest.writeString(uiValue);
	}
}
