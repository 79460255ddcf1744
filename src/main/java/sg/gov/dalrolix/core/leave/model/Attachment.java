/*
 * Holds one attachment record that Gson reads from JSON and that Android components pass to each
 * other as a Parcelable. Gson fills the three fields from either spelling of each key. The parcel
 * path carries only fileName and docId: writeToParcel writes them in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package sg.gov.dalrolix.core.leave.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Attachment implements Parcelable {

    @NotNull
    public static final CREATOR CREATOR = new CREATOR(null);

    @Nullable
    @SerializedName(alternate = {"ArchivDocId"}, value = "archivdocid")
    private String docId;

    @Nullable
    @SerializedName(alternate = {"FileName"}, value = "filename")
    private String fileName;

    @Nullable
    @SerializedName("LeaveRequestId")
    private String leaveRequestId;

    public Attachment() {
    }

    /**
     * Reads the strings in the order writeToParcel wrote them, fileName first and then docId, so
     * changing the order on only one side swaps the two values. leaveRequestId is not in the
     * parcel, so it stays null on an object rebuilt here.
     */
    public Attachment(@NotNull Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        fileName = parcel.readString();
        docId = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    @Nullable
    public final String getDocId() {
        return docId;
    }

    @Nullable
    public final String getFileName() {
        return fileName;
    }

    @Nullable
    public final String getLeaveRequestId() {
        return leaveRequestId;
    }

    public final void setDocId(@Nullable String docId) {
        this.docId = docId;
    }

    public final void setFileName(@Nullable String fileName) {
        this.fileName = fileName;
    }

    public final void setLeaveRequestId(@Nullable String leaveRequestId) {
        this.leaveRequestId = leaveRequestId;
    }

    public void writeToParcel(@NotNull Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(fileName);
        parcel.writeString(docId);
    }

    /**
     * The Parcelable framework looks up this static CREATOR field to rebuild single Attachment
     * objects and arrays of them from a parcel.
     */
    public static final class CREATOR implements Parcelable.Creator<Attachment> {
        private CREATOR() {
        }

        /**
         * This public constructor takes a marker it never uses; the CREATOR field initialiser
         * calls it with null.
         */
        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public Attachment createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Attachment(parcel);
        }

        @NotNull
        public Attachment[] newArray(int i) {
            return new Attachment[i];
        }
    }
}
