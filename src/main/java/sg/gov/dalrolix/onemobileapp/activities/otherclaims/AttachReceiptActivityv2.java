/*
 * Shows receipt images as a row of thumbnails with a large preview, and lets the user enter a
 * receipt number, amount and date in one shared text field, stepping between them with arrow
 * buttons. onCreate reads the images and earlier inputs from the launching intent, builds a
 * thumbnail for each image and sets up field 0. When the user leaves a field, moveField saves its
 * value into inputs before setupCurrentField reconfigures the same EditText for the next field.
 * Images are added through the camera or gallery after a permission check and removed through
 * delete. Each thumbnail's BitmapItem tag carries an index, which refreshThumbnailIndexes keeps
 * equal to its position in mainLayout. onAttachFinish validates the amount and date, then returns
 * the image URIs and receipt number to the caller.
 */
package sg.gov.dalrolix.onemobileapp.activities.otherclaims;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.leave.fragments.TextChangeWatcher;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.BitmapItem;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.DimensionUtils;
import sg.gov.dalrolix.onemobileapp.util2.ImagePicker;

public class AttachReceiptActivityv2 extends BaseActivity
{
    private static final String TAG = AttachReceiptActivityv2.class.getSimpleName();

    static String getTag2() {
        return TAG;
    }

    @BindView(R.id.ivReceipt)
    ImageView ivReceipt;

    @BindView(R.id.eReceiptField)
    EditText eReceiptField;

    @BindView(R.id.tnLinearLayout)
    LinearLayout mainLayout;

    /**
     * Thumbnail whose border marks it as selected. Its background is cleared before another
     * thumbnail is highlighted.
     */
    private ImageView selectedThumbnail;
    private Calendar calendar;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * URIs from the launch intent. addThumbnail checks its size to decide which thumbnail starts
     * selected.
     */
    private ArrayList<String> imageUris;
    /**
     * Upper limit checked in validateReceipt. It is 0 when the launch intent has no max_amount, so
     * any positive amount then fails.
     */
    private double maxAmount;
    private boolean allowNoImage;
    private int maxImages;
    /**
     * Saved values per field, in field order: receipt number, amount, date. The date slot holds
     * the calendar's date as formatted by AppUtils.formatIsoDateTimeFromDate.
     */
    private String[] inputs = { "", "", "" };

    /**
     * Watcher for the amount field. setupCurrentField creates a new one each time field 1 is
     * entered.
     */
    private AmountTextWatcher amountWatcher;

    /**
     * Which input eReceiptField is editing: 0 is the number, 1 the amount, 2 the date.
     */
    private int currentField = 0;
    private int selectedIndex = 0;
    /**
     * Index given to the last added BitmapItem. It starts at -1 so the first thumbnail gets index
     * 0.
     */
    private int lastIndex = -1;

    /**
     * Decodes the full image at data. An IOException is logged and yields null, which addThumbnail
     * treats as nothing to add.
     */
    private Bitmap loadBitmap(Uri data) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data);
        } catch (IOException e) {
            Log.e(TAG, "Error getting bitmap.", e);
        }
        return bitmap;
    }

    /**
     * Stores the field being left, then moves by delta clamped to 0..2, so pressing next on the
     * date field stays on the date. The save must come before the move, because setupCurrentField
     * overwrites the EditText with the new field's stored text.
     */
    private void moveField(int delta) {
        AppUtils.logAnalyticsEvent(this, "Preview_Textfield_Arrow");
        inputs[currentField] = currentField == 2 ? AppUtils.formatIsoDateTimeFromDate(calendar.getTime()) : eReceiptField.getText().toString();
        currentField = Math.max(0, Math.min(2, currentField + delta));
        setupCurrentField();
    }

    /**
     * Reconfigures the single EditText for currentField. The amount watcher must be muted or
     * removed before text for another field is written, or that text would be reformatted as
     * money.
     */
    private void setupCurrentField() {
        if (currentField == 0) {
            if (amountWatcher != null) {
                // Muting the old watcher stops the setText below from turning a receipt number
                // such as INV123 into the amount 1.23 before the watcher is removed.
                amountWatcher.updating = true;
            }
            eReceiptField.setText(inputs[currentField]);
            eReceiptField.setOnClickListener(v -> {
                AppUtils.logAnalyticsEvent(this, "Preview_Textfield_ReceiptNumber");
            });
            eReceiptField.removeTextChangedListener(amountWatcher);
            eReceiptField.setFocusableInTouchMode(true);
            eReceiptField.setFocusable(true);
            eReceiptField.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (currentField == 1) {
            // A fresh watcher is attached each time, and the setText below passes through it. A
            // stored 12.34 is reread as the digits 1234 and shown again as 12.34.
            amountWatcher = new AmountTextWatcher(eReceiptField);

            eReceiptField.addTextChangedListener(amountWatcher);

            eReceiptField.setText(inputs[currentField]);

            // Puts the cursor at the end, to match how the watcher keeps the cursor's distance
            // from the end.
            eReceiptField.setSelection(eReceiptField.getText().length());
            if (TextUtils.isEmpty(eReceiptField.getText().toString())) {
                eReceiptField.hasFocus();
            }
            eReceiptField.setOnClickListener(v -> {
                AppUtils.logAnalyticsEvent(this, "Preview_Textfield_ReceiptAmount");
            });
            eReceiptField.setFocusableInTouchMode(true);
            eReceiptField.setFocusable(true);
            eReceiptField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (currentField == 2) {
            if (amountWatcher != null) {
                amountWatcher.updating = true;
            }
            // The stored date string is reformatted to the dd MMM yyyy pattern for display.
            String dateFormatted = AppUtils.reformatIsoDate(inputs[currentField], "dd MMM yyyy");
            eReceiptField.setText(dateFormatted);

            // The date field cannot take focus, so a tap reaches the click listener that opens the
            // date picker instead of the keyboard.
            eReceiptField.setFocusable(false);
            eReceiptField.setOnClickListener(v -> {
                AppUtils.logAnalyticsEvent(this, "Preview_Textfield_ReceiptDate");
                showDatePicker();
            });
            eReceiptField.removeTextChangedListener(amountWatcher);
        }
    }

    /**
     * Shown when the system asks for a rationale. Enabling the camera repeats the permission
     * request with code 1. The gallery option skips the camera and opens the picker with request
     * code 141, which onActivityResult handles.
     */
    private void showCameraPermissionDialog(final String[] neededPermissions) {
        AlertDialog.Builder builder = AlertDialogs.createBuilder(this);
        builder.setMessage(R.string.camera_permission);
        builder.setPositiveButton(R.string.enable_camera, (dialog, which) -> {
            ActivityCompat.requestPermissions(AttachReceiptActivityv2.this, neededPermissions, 1);
        });
        builder.setNegativeButton(R.string.use_gallery_only, (dialog, which) -> {
            Intent intent = ImagePicker.createPickerIntent(AttachReceiptActivityv2.this, getString(R.string.select_your_image));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AttachReceiptActivityv2.this.startActivityForResult(intent, 141);
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void initDateFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attach_receipt_v2);
        AppUtils.trackScreenDeprecated(this, "AttachImage");

        ButterKnife.bind(this);

        Intent intent = getIntent();
        imageUris = intent.getStringArrayListExtra("image_uri");
        String[] inputList = intent.getStringArrayExtra("input_list");
        // input_list is copied over the empty defaults, so a shorter array leaves the remaining
        // fields empty. It must not hold more than three entries.
        if (inputList != null) {
            System.arraycopy(inputList, 0, this.inputs, 0, inputList.length);
        }

        String currency = intent.getStringExtra("currency");

        allowNoImage = intent.getBooleanExtra("allow_no_image", false);

        maxImages = intent.getIntExtra("max_image", 0);
        maxAmount = intent.getDoubleExtra("max_amount", 0d);

        List<String> texts = Arrays.asList(getString(R.string.receipt_number), getString(R.string.receipt_amount), getString(R.string.receipt_date));

        // Initial images are added without shouldSelect, so addThumbnail keeps the first one
        // selected when more than one was passed.
        if (imageUris != null) {
            for (String uriString : imageUris) {
                addThumbnail(Uri.parse(uriString), false);
            }
        }

        inputs[0].isEmpty();
        calendar = Calendar.getInstance();

        // The calendar starts at the current time and moves to the saved date only if that date
        // parses. The date field is always saved from this calendar.
        if (!TextUtils.isEmpty(inputs[2])) {
            Date d = AppUtils.parseIsoDateTime(inputs[2]);
            if (d != null) {
                calendar.setTime(d);
            }
        }
        // A picked date is written only into calendar. moveField and onAttachFinish read it back
        // when they save the date field.
        dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                initDateFormat();
        };

        // Hides the keyboard on the Done action or on a key-up with an unknown key code. Returning
        // true consumes every editor action.
        eReceiptField.setOnEditorActionListener((view, actionId, event) -> {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN)
                    && (event.getAction() == KeyEvent.ACTION_UP))
                    || (actionId == EditorInfo.IME_ACTION_DONE)) {
                InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return true;
        });

        eReceiptField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (currentField == 0) {
                    AppUtils.logAnalyticsEvent(this, "Preview_Textfield_ReceiptNumber");
                } else if (currentField == 1) {
                    AppUtils.logAnalyticsEvent(this, "Preview_Textfield_ReceiptAmount");
                } else if (currentField == 2) {
                    AppUtils.logAnalyticsEvent(this, "Preview_Textfield_ReceiptDate");
                }
            }

            if (!hasFocus) {
                eReceiptField.getText().toString().isEmpty();
            }
        });
        // Strips spaces as they are typed. The setText fires the watcher again, but the second
        // pass finds no spaces, so it does not loop.
        eReceiptField.addTextChangedListener(new TextChangeWatcher(s -> {
            String text = s.toString();
            String stripped = text.replaceAll(" ", "");

            if (!s.toString().equals(stripped)) {
                eReceiptField.setText(stripped);
                eReceiptField.setSelection(stripped.length());
            }
        }));

        // Starts on field 0, the receipt number.
        setupCurrentField();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (permissions.length > 0) {
                    boolean permissionDenied = false;
                    for (int grantResult : grantResults) {
                        permissionDenied |= grantResult == PackageManager.PERMISSION_DENIED;
                    }
                    if (!permissionDenied) {
                        Intent intent = ImagePicker.createCameraIntent(AttachReceiptActivityv2.this);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(intent, 141);
                        return;
                    }
                }
                ImagePicker.startImagePicker(this, getString(R.string.select_your_image));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera and gallery intents started here both use 141. The picked or captured image
        // is appended and selected.
        if (requestCode == 141) {
            Uri uri = ImagePicker.handlePickResult(this, requestCode, resultCode, data);
            if (uri != null) {
                addThumbnail(uri, true);
            }
        }
    }

    @OnClick
    public void goNext() {
        moveField(1);
    }

    @OnClick
    public void goPrev() {
        moveField(-1);
    }

    @OnClick
    public void addImage() {
        AppUtils.logAnalyticsEvent(this, "Preview_TakePhoto");

        // maxImages is compared for equality with the current thumbnail count, so the limit dialog
        // appears exactly when that count is reached.
        if (mainLayout.getChildCount() == maxImages) {
            AlertDialog.Builder builder = AlertDialogs.createBuilder(AttachReceiptActivityv2.this);
            builder.setTitle(getString(R.string.added_max_photo_title));
            builder.setMessage(getString(R.string.added_max_photo));
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.setCancelable(false);
            builder.show();
        } else {
            // Collects the permissions not yet granted. If any remain, a rationale dialog is shown
            // when the system asks for one for any of them; otherwise they are requested directly,
            // and the answer arrives in onRequestPermissionsResult.
            String[] neededPermissions = { WRITE_EXTERNAL_STORAGE, CAMERA };

            List<String> needList = new ArrayList<>();

            for (String permission : neededPermissions) {
                if (ContextCompat.checkSelfPermission(AttachReceiptActivityv2.this, permission) != PackageManager.PERMISSION_GRANTED) {
                    needList.add(permission);
                }
            }

            if (needList.size() > 0) {
                String[] needed = new String[needList.size()];
                boolean showRationale = false;
                for (String neededPermission : needList) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(AttachReceiptActivityv2.this, neededPermission)) {
                        showRationale = true;
                        break;
                    }
                }
                if (showRationale) {
                    showCameraPermissionDialog(needList.toArray(needed));
                } else {
                    ActivityCompat.requestPermissions(AttachReceiptActivityv2.this, needList.toArray(needed), 1);
                }
                return;
            }
            Intent intent = ImagePicker.createCameraIntent(AttachReceiptActivityv2.this);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 141);
        }
    }

    /**
     * Gets a display name for uri. For content URIs it uses the DISPLAY_NAME column; otherwise, or
     * if that is missing, it uses the last path segment. It then drops everything from the first
     * dot, so photo.edit.jpg becomes photo.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        String[] chunks = result.split("\\.");

        // split returns no elements only when the name consists entirely of dots, and in that case
        // the full name is kept.
        if (chunks.length == 0) {
            return result;
        } else {
            return chunks[0];
        }
    }

    /**
     * Asks before discarding. Confirming returns RESULT_CANCELED to the caller.
     */
    @OnClick
    public void close() {
        AlertDialog.Builder builder = AlertDialogs.createBuilder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.you_will_lose_details_back);
        builder.setTitle(R.string.discard_claim);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.discard, (dialog, which) -> {
            setResult(Activity.RESULT_CANCELED);
            Toast.makeText(this, this.getString(R.string.discarded_success), Toast.LENGTH_SHORT).show();
            AttachReceiptActivityv2.this.finish();
        });
        builder.show();
    }

    @OnClick
    public void delete() {
        AppUtils.logAnalyticsEvent(this, "Preview_DeletePhoto");

        AlertDialog.Builder builder;
        // The last image cannot be deleted unless allow_no_image was set. An empty row returns
        // without showing a dialog.
        if (!allowNoImage && mainLayout.getChildCount() == 1) {
            builder = AlertDialogs.createBuilder(AttachReceiptActivityv2.this);
            builder.setMessage(R.string.delete_image_error);
            builder.setPositiveButton(R.string.ok, null);
            builder.setCancelable(false);
        } else {
            if (mainLayout.getChildCount() < 1) {
                return;
            }
            builder = AlertDialogs.createBuilder(AttachReceiptActivityv2.this);
            builder.setCancelable(false);
            builder.setMessage(R.string.delete_image);
            builder.setNegativeButton(R.string.no, null);
            builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                // After removal, the thumbnail that slid into selectedIndex is selected. If the
                // deleted one was last, the new last one is selected. If none remain, the activity
                // finishes with RESULT_CANCELED. For example, with three thumbnails and
                // selectedIndex 2, two remain, so index 1 becomes selected.
                mainLayout.removeViewAt(selectedIndex);

                Drawable drawable = getResources().getDrawable(R.drawable.border);

                if (selectedIndex >= 0 && selectedIndex <= mainLayout.getChildCount() - 1) {
                    ImageView newImageView = mainLayout.getChildAt(selectedIndex).findViewById(R.id._image);
                    newImageView.setBackground(drawable);

                    BitmapItem removedItem = (BitmapItem) newImageView.getTag();
                    ivReceipt.setImageBitmap(removedItem.getFullScaledBitmap());

                    if (selectedThumbnail != null) {
                        selectedThumbnail.setBackground(null);
                    }

                    selectedThumbnail = newImageView;
                    newImageView.setBackground(drawable);
                } else if (selectedIndex > mainLayout.getChildCount() - 1 && mainLayout.getChildCount() > 0) {
                    ImageView newImageView = mainLayout.getChildAt(mainLayout.getChildCount() - 1).findViewById(R.id._image);
                    newImageView.setBackground(drawable);

                    BitmapItem removedItem = (BitmapItem) newImageView.getTag();
                    ivReceipt.setImageBitmap(removedItem.getFullScaledBitmap());

                    if (selectedThumbnail != null) {
                        selectedThumbnail.setBackground(null);
                    }

                    selectedThumbnail = newImageView;
                    newImageView.setBackground(drawable);
                    selectedIndex = mainLayout.getChildCount() - 1;
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    AttachReceiptActivityv2.this.finish();
                    return;
                }

                // Renumbers the tags so each matches its new position, since thumbnail clicks copy
                // the tag index into selectedIndex.
                refreshThumbnailIndexes();
            });
        }
        builder.show();
    }

    @OnClick
    public void saveToGallery()
    {
        AppUtils.logAnalyticsEvent(this, "Preview_SavePhoto");

        if (mainLayout.getChildCount() == 0) {
            return;
        }
        ImageView thumbnail = (ImageView) mainLayout.getChildAt(selectedIndex).findViewById(R.id._image);
        BitmapItem bitmapItem2 = (BitmapItem) thumbnail.getTag();
        ivReceipt.setImageBitmap(bitmapItem2.getFullScaledBitmap());

        String fileName = getFileName(bitmapItem2.getImageUri());

        // Saves the selected full-size bitmap to the device's MediaStore images. Its title is the
        // URI's name without the extension, from getFileName.
        MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmapItem2.getFullScaledBitmap(), fileName, "Image saved from Workpal app.");

        final AlertDialog.Builder alertDialog2 = AlertDialogs.createBuilder(this);
        alertDialog2.setMessage(R.string.image_saved_to_gallery);
        alertDialog2.setPositiveButton(R.string.ok, null);
        alertDialog2.setCancelable(false);
        alertDialog2.show();
    }

    @OnClick
    public void onAttachFinish() {
        // Saves the field on screen first, because moveField only saves when an arrow is pressed.
        inputs[currentField] = currentField == 2 ? AppUtils.formatIsoDateTimeFromDate(calendar.getTime()) : eReceiptField.getText().toString();
        // When both amount and date are empty, validation is skipped and the attachment is
        // accepted. Otherwise validateReceipt decides and shows its own error dialog.
        boolean isValid = (inputs[2].isEmpty() && inputs[1].isEmpty()) ? false : validateReceipt(inputs[2], inputs[1]);

        if (isValid || (inputs[2].isEmpty() && inputs[1].isEmpty())) {
            Intent data = new Intent();
            ArrayList<String> imageUris = new ArrayList<>();
            // URIs are collected in thumbnail order. Only these and the receipt number go into the
            // result; the amount and date are only checked.
            for (int i = 0; i < mainLayout.getChildCount(); i ++) {
                ImageView v = mainLayout.getChildAt(i).findViewById(R.id._image);
                BitmapItem bitmapItem = (BitmapItem) v.getTag();
                imageUris.add(bitmapItem.getImageUri().toString());
            }

            data.putStringArrayListExtra("imageUris", imageUris);
            data.putExtra("receiptNumber", inputs[0]);

            AttachReceiptActivityv2.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            AttachReceiptActivityv2.this.setResult(RESULT_OK, data);
            AttachReceiptActivityv2.this.finish();
        }
    }

    /**
     * The date passes when it equals, ignoring case, the calendar's date formatted the same way as
     * when it was saved. A date that came in through input_list therefore passes only if the
     * calendar formats back to the same text. The amount passes when it parses and is at most
     * maxAmount. An empty value skips its own check.
     */
    public boolean validateReceipt(String date, String amount) {
        boolean dateCorrect = true;
        if (!date.isEmpty()) {
            try {
                dateCorrect = AppUtils.formatIsoDateTimeFromDate(calendar.getTime()).equalsIgnoreCase(date);
            } catch (Exception e) {
                Log.e(TAG, "Cannot format date", e);
                dateCorrect = false;
            }
        }

        boolean amountCorrect = true;
        boolean amountParsed = true;
        if (!amount.isEmpty()) {
            try {
                Double amt = Double.valueOf(Double.parseDouble(amount));
                if (amt > maxAmount) {
                    amountCorrect = false;
                }
            } catch (Exception e) {
                Log.e(TAG, "Cannot parse string to double.", e);

                amountCorrect = false;
                amountCorrect = true;
                amountParsed = false;
            }
        }

        // Dialogs are chosen in this order: both the date and the amount parse failing, then the
        // date alone, then an unparseable amount.
        if (!dateCorrect && !amountParsed) {
            AlertDialog.Builder builder = AlertDialogs.createBuilder(this);
            builder.setMessage(getString(R.string.date_amount_error));
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.setCancelable(false);
            builder.show();
            return false;
        } else if (!dateCorrect) {
            AlertDialog.Builder builder = AlertDialogs.createBuilder(this);
            builder.setMessage(R.string.date_error);
            builder.setPositiveButton(R.string.ok, null);
            builder.setCancelable(false);
            builder.show();
            return false;
        } else if (!amountParsed) {
            AlertDialog.Builder builder = AlertDialogs.createBuilder(this);
            builder.setMessage(R.string.invalid_receipt_amount);
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.setCancelable(false);
            builder.show();
            return false;
        } else {
            // An amount above the maximum is rejected without a dialog
            return amountCorrect;
        }
    }

    /**
     * Opens only on the date field. The picker starts at the calendar's date and cannot go past
     * the current date.
     */
    public void showDatePicker() {
        if (currentField == 2) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.show();
        }
    }

    /**
     * Adds a 73 dp square, centre-cropped thumbnail for uri. A uri that does not decode adds
     * nothing.
     */
    public void addThumbnail(Uri uri, boolean shouldSelect) {
        Bitmap bitmap = loadBitmap(uri);
        if (bitmap == null) {
            return;
        }
        // lastIndex advances only after a successful decode, so each new BitmapItem's index equals
        // its position among the appended thumbnails.
        lastIndex += 1;
        Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // The tag carries the index, the full bitmap and the URI. The preview, the gallery save
        // and the result all read images back from these tags.
        BitmapItem bitmapItem = new BitmapItem(lastIndex, bitmap, uri);
        BitmapItem bitmapItem2 = bitmapItem;

        Drawable drawable = getResources().getDrawable(R.drawable.border);


        View view = getLayoutInflater().inflate(R.layout.item_thumbnail, null);
        ImageView thumbnail = view.findViewById(R.id._image);
        thumbnail.setTag(bitmapItem2);
        // Tapping a thumbnail moves the border to it, shows its full image and sets selectedIndex
        // from its tag index.
        thumbnail.setOnClickListener(v -> {
            if (selectedThumbnail != null) {
                selectedThumbnail.setBackground(null);
            }

            selectedThumbnail = thumbnail;
            thumbnail.setBackground(drawable);


            BitmapItem bitmapItem1 = (BitmapItem) thumbnail.getTag();
            ivReceipt.setImageBitmap(bitmapItem1.getFullScaledBitmap());
            selectedIndex = bitmapItem1.getIndex();

        });

        thumbnail.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, DimensionUtils.dpToPx(this, 73.0F), DimensionUtils.dpToPx(this, 73.0F)));

        mainLayout.addView(view);

        if (selectedThumbnail != null) {
            selectedThumbnail.setBackground(null);
        }

        // When several images were passed in and none is to be selected, select the first one
        if (imageUris != null && imageUris.size() > 1 && !shouldSelect) {
            selectedThumbnail = (ImageView) mainLayout.getChildAt(0).findViewById(R.id._image);
            selectedThumbnail.setBackground(drawable);
            BitmapItem bitmap1 = (BitmapItem) selectedThumbnail.getTag();
            ivReceipt.setImageBitmap(bitmap1.getFullScaledBitmap());
            selectedIndex = 0;
        } else {
            // The thumbnail just added is selected, and the preview shows a mutable ARGB_8888 copy
            // of its bitmap. shouldSelect only changes the outcome when the intent supplied more
            // than one URI.
            ivReceipt.setImageBitmap(bitmapCopy);
            selectedThumbnail = thumbnail;
            thumbnail.setBackground(drawable);
            selectedIndex = lastIndex;
        }
    }

    /**
     * Renumbers each tag to its child position and resets lastIndex to the count minus one, or -1
     * when empty, so the next addThumbnail continues the sequence.
     */
    public void refreshThumbnailIndexes() {
        for (int i = 0; i < mainLayout.getChildCount(); i ++) {
            ImageView v = mainLayout.getChildAt(i).findViewById(R.id._image);
            BitmapItem item = (BitmapItem) v.getTag();
            item.setIndex(i);
            v.setTag(item);
        }

        lastIndex = mainLayout.getChildCount() - 1;
    }

    /**
     * Formats the amount as money by treating every typed digit as cents: typing 1, 2, 3 shows
     * 0.01, then 0.12, then 1.23. Non-digits are discarded, and the dot is always placed two
     * digits from the end.
     */
    class AmountTextWatcher implements TextWatcher {
        /**
         * Locale.US fixes the dot as the decimal separator, which Double.parseDouble in
         * validateReceipt expects.
         */
        DecimalFormat formatter = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        EditText editText;

        /**
         * Set while this watcher writes text, so the afterTextChanged call its own setText
         * triggers is ignored. setupCurrentField also sets it before writing another field's text.
         */
        boolean updating = false;

        AmountTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (updating) {
                return;
            }
            updating = true;
            String current = s.toString();
            String value;

            // The cursor is remembered as its distance from the end, because reformatting changes
            // the text to its left.
            int cursorPosition = current.length() - editText.getSelectionEnd();
            StringBuilder digitsOnly = new StringBuilder();
            char c;
            // Extract digits only from input
            for (int i = 0; i<current.length(); i++) {
                c = current.charAt(i);
                if (Character.isDigit(c)) {
                    digitsOnly.append(c);
                }
            }

            try {
                // An emptied field is treated as 0 and shown as 0.00. Non-empty text with no
                // digits fails to parse and is left as typed.
                if (TextUtils.isEmpty(current)) {
                    digitsOnly.append("0");
                }

                double value2 = Double.parseDouble(digitsOnly.toString()) / 100.0;
                value = formatter.format(value2);
            } catch (Exception e) {
                Log.e(TAG, "Cannot parse double in amount");
                value = current;
            }
            editText.setText(value);

            // Restores the cursor's distance from the end, clamped at 0 when the new text is
            // shorter than that distance.
            int p = value.length() - cursorPosition;

            if (p < 0) {
                p = 0;
            }
            editText.setSelection(p);
            updating = false;
        }
    }
}
