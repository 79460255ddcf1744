/*
 * Static helpers for the UI layer: Base64 conversion between strings and bitmaps, showing and
 * hiding the soft keyboard, and drafting a feedback email. The email helper appends device model,
 * SDK level, app version and the session email to the body, then hands the draft to an email app
 * through an intent.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.App;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;

public class SupportUtils {

    public static Bitmap decodeBase64ToBitmap(String base64Pic) {
        // NO_WRAP matches the encoder below, and decodeByteArray returns null when the bytes are
        // not an image format Android can read.
        byte[] decodedString = Base64.decode(base64Pic, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG keeps the alpha of the QR code's transparent light parts (JPEG would turn them black).
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // NO_WRAP leaves out line breaks, giving one continuous string.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
    }

    public static void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any exception here is logged at debug level rather than thrown.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Log.d("error", "Failed to hide Keyboard", e);
        }
    }

    public static void sendFeedbackEmail(BaseActivity context, String title,
                                         String emailText, Map<String, String> additionalInfo) {
        String email = SessionStorage.Session.getEmail();
        final String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker: with manufacturer "Maker", model "Maker Z1" stays as it is,
        // while "Z1" becomes "Maker Z1".
        if (!model.startsWith(manufacturer)) {
            model = manufacturer + " " + model;
        }
        // SDK_INT is the numeric API level, not the release name.
        int osVersion = Build.VERSION.SDK_INT;
        StringBuilder sb = new StringBuilder(emailText);
        sb.append("\n\n");
        sb.append(context.getString(R.string.model)).append(": ").append(model);
        sb.append("\n");
        sb.append(context.getString(R.string.android_version))
                .append(": ").append(osVersion);
        sb.append("\n");
        sb.append(context.getString(R.string.application_version))
                .append(": ").append(App.getAppVersion());
        sb.append("\n");
        sb.append(context.getString(R.string.email)).append(": ").append(email);
        // Extra entries follow the fixed lines, one "key: value" line each, in the map's iteration
        // order.
        if (additionalInfo != null) {
            for (Map.Entry<String, String> entry : additionalInfo.entrySet()) {
                sb.append("\n");
                sb.append(entry.getKey());
                sb.append(": ");
                sb.append(entry.getValue());
            }
        }
        // ACTION_SENDTO with a bare mailto URI limits handlers to email apps; the recipient,
        // subject, body and a CC to the user go in as extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        emailIntent.putExtra(Intent.EXTRA_CC, new String[]{email});
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result returns to the passed activity under this request code.
        context.startActivityForResult(emailIntent, 7363);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden; unlike hideKeyboard,
        // exceptions here are not caught.
        inputMethodManager.showSoftInput(view,
                InputMethodManager.SHOW_FORCED);
    }
}
