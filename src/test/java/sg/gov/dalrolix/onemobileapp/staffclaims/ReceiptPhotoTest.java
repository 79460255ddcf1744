/*
 * Drives the receipt screen end to end on Robolectric. The claim form opens it, and the add-image
 * click asks for a permission that the test grants by hand. The camera screen's result adds one
 * thumbnail. The receipt number and the amount are typed into one shared field, and the right
 * arrow moves between them. Done is first refused with an amount over the cap, then accepted, and
 * the result intent handed back to the form is checked.
 */
package sg.gov.dalrolix.onemobileapp.staffclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import sg.gov.dalrolix.onemobileapp.activities.commons.LiveCameraActivity;
import sg.gov.dalrolix.onemobileapp.activities.otherclaims.AttachReceiptActivity;
import sg.gov.dalrolix.onemobileapp.activities.otherclaims.DynamicFormActivity;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.digitalworkplace.R;

/** Staff claims job 5 and the receipt rules of job 3: a camera photo after the permission question; an amount over the cap is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPhotoTest {
    /**
     * Holds the signed-in session and its stub server, which tearDown closes after the test.
     */
    private AppStart start;

    @After
    public void tearDown() {
        start.server.close();
    }

    @Test
    public void takesPhotoAfterPermissionAndRefusesAmountOverCap() throws Exception {
        start = AppStart.signIn(StaffClaimFormTest.USER, "secret");
        DynamicFormActivity form = StaffClaimFormTest.open(start, start.handOver("staffclaims").navigateWithPersona("staffclaims", "staffclaims", 1, "", "", null));
        StaffClaimFormTest.choose(form, 0, "Examination fee");
        // getNextStartedActivity removes one intent per call, so draining the queue here makes the
        // call after the attach click return the receipt screen's intent.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // what was started before
        }
        AppStart.idle();
        form.findViewById(R.id.tAttachReceipt).performClick();
        AttachReceiptActivity receipt = Robolectric.buildActivity(AttachReceiptActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();

        receipt.findViewById(R.id.ivAddImage).performClick();
        // Robolectric records the permission request instead of showing it. The test grants the
        // same permissions to the application, then calls onRequestPermissionsResult itself with a
        // PERMISSION_GRANTED entry for each permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(receipt).getLastRequestedPermission();
        shadowOf(receipt.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        receipt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Intent camera = shadowOf(receipt).getNextStartedActivity();
        assertEquals(LiveCameraActivity.class.getName(), camera.getComponent().getClassName());
        // Writes an 8 by 8 JPEG into the tempImage file under the Receipts external files
        // directory, which the camera result handling below turns into the single thumbnail
        // asserted next.
        try (FileOutputStream out = new FileOutputStream(new File(receipt.getExternalFilesDir("Receipts"), "tempImage"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(receipt).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, ((LinearLayout) receipt.findViewById(R.id.tnLinearLayout)).getChildCount());

        EditText field = receipt.findViewById(R.id.eReceiptField);
        field.setText("R-9");
        AppStart.idle();
        // The right arrow moves eReceiptField from the receipt number to the amount, so the same
        // field is reused for the amount.
        receipt.findViewById(R.id.ivRightArrow).performClick();
        // The field takes digits as cents: 25000 comes back below as 250.00. So 35000 is 350.00,
        // above the 300.00 cap, and Done shows the dialog instead of finishing.
        field.setText("35000");
        AppStart.idle();
        receipt.findViewById(R.id.tDone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The receipt amount cannot exceed S$300.00.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(receipt.isFinishing());

        field.setText("25000");
        AppStart.idle();
        receipt.findViewById(R.id.tDone).performClick();
        assertTrue(receipt.isFinishing());
        // The result carries the amount with two decimals, the number typed before the arrow, and
        // one image URI for the one photo.
        Intent result = shadowOf(receipt).getResultIntent();
        assertEquals("250.00", result.getStringExtra("receiptAmount"));
        assertEquals("R-9", result.getStringExtra("receiptNumber"));
        assertEquals(1, result.getStringArrayListExtra("imageUris").size());
    }
}
