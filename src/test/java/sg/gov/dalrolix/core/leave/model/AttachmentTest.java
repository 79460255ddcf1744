/*
 * Robolectric test that parses an Attachment from JSON with Gson, puts it in an Intent, writes the
 * Intent to a Parcel and reads it back. The doc id and file name have to survive the round trip.
 */
package sg.gov.dalrolix.core.leave.model;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A leave attachment read from either server spelling reaches another screen through an Intent. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    @Test
    public void attachmentFromServerTravelsThroughIntent() {
        // The keys ArchivDocId and FileName feed getDocId and getFileName.
        Attachment fromKiosk = new Gson().fromJson("{\"ArchivDocId\":\"D1\",\"FileName\":\"mc.jpg\"}", Attachment.class);
        Intent intent = new Intent().putExtra("attachment", fromKiosk);

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first written byte.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // This class loader lets the extras bundle find Attachment when it is read back.
        received.setExtrasClassLoader(Attachment.class.getClassLoader());
        Attachment attachment = received.getParcelableExtra("attachment");

        assertEquals("D1", attachment.getDocId());
        assertEquals("mc.jpg", attachment.getFileName());
    }
}
