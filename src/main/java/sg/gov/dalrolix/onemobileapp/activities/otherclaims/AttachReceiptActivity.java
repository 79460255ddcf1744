/*
 * Shows receipt images and lets the user add photos by camera or gallery, delete them, save one to
 * the device gallery, and fill in a receipt number, amount and date. All three values share one
 * EditText, and the arrow buttons step between them. Thumbnails live as children of mainLayout,
 * and each child's ImageView is tagged with a BitmapItem holding its position, bitmap and URI.
 * selectedIndex and selectedView track the highlighted thumbnail. Permission results return with
 * request code 1 and picked images with code 141, and both lead into addThumbnail. onAttachFinish
 * validates the fields and returns the image URIs and values to the caller.
 */
package sg.gov.dalrolix.onemobileapp.activities.otherclaims;

import android.Manifest;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import sg.gov.dalrolix.onemobileapp.model.otherclaims.BitmapItem;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.DimensionUtils;
import sg.gov.dalrolix.onemobileapp.util2.ImagePicker;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

public class AttachReceiptActivity extends BaseActivity {

    private static final String TAG = AttachReceiptActivity.class.getSimpleName();

    /**
     * Currency label beside the amount; it is only made visible at the amount step, when the field
     * has text or focus.
     */
    @BindView(R.id.tCurrency)
    TextView tCurrency;

    @BindView(R.id.eReceiptField)
    EditText eReceiptField;

    @BindView(R.id.ivReceipt)
    ImageView ivReceipt;

    @BindView(R.id.ivLeftArrow)
    ImageButton ivLeftArrow;

    @BindView(R.id.ivRightArrow)
    ImageButton ivRightArrow;

    /**
     * Holds one inflated item_thumbnail view per image; the order of its children is the order of
     * URIs returned by onAttachFinish.
     */
    @BindView(R.id.tnLinearLayout)
    LinearLayout mainLayout;

    /**
     * URI strings passed in through the image_uri extra; after onCreate they are only read to
     * decide which thumbnail starts selected.
     */
    private ArrayList<String> imageUris;

    /**
     * Slot 0 is the receipt number, 1 the amount and 2 the date as an ISO date-time string; the
     * indices match currentStep and hints.
     */
    private String[] fieldValues = new String[]{"", "", ""};

    /**
     * The real source of the receipt date; the date step shows a formatted copy, and stored values
     * are always produced from this calendar.
     */
    private Calendar calendar;

    private DatePickerDialog.OnDateSetListener onDateSetListener;

    private List<String> hints;

    /**
     * Ranges over 0 to 2; the outer arrow is made invisible at each end, so moveStep cannot push
     * it out of that range.
     */
    private int currentStep = 0;

    private String currency;

    /**
     * Defaults to 0.0 when the max_amount extra is absent, so any positive amount then fails
     * validateReceipt.
     */
    private double maxAmount;

    /**
     * When false, delete refuses to remove the only remaining image.
     */
    private boolean allowNoImage;

    private int maxImages;

    /**
     * Position in mainLayout of the highlighted thumbnail, kept equal to that item's BitmapItem
     * index by reindexThumbnails.
     */
    private int selectedIndex = 0;

    private ImageView selectedView;

    /**
     * Index given to the next thumbnail after incrementing; -1 means there are no thumbnails, so
     * the first one gets 0.
     */
    private int lastIndex = -1;

    /**
     * A new watcher is made each time the amount step is shown, and it is removed when leaving
     * that step.
     */
    private AmountTextWatcher amountWatcher;

    /**
     * Lets the inner AmountTextWatcher log under this activity's tag.
     */
    static String getLogTag() {
        return TAG;
    }

    /**
     * Returns null when the content resolver cannot read the URI; addThumbnail checks for this and
     * skips the image.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (IOException e) {
            Log.e(TAG, "Error getting bitmap.", e);
        }
        return bitmap;
    }

    /**
     * Saves the visible value into fieldValues before changing step, so nothing typed is lost. For
     * the date step the value comes from calendar as ISO text, not from the displayed "dd MMM
     * yyyy" text. For example, at step 1 with "12.50", moveStep(1) stores "12.50" in slot 1 and
     * then shows the date.
     */
    private void moveStep(int step) {
        AppUtils.logAnalyticsEvent(this, "Preview_Textfield_Arrow");
        fieldValues[currentStep] = currentStep == 2 ? AppUtils.formatIsoDateTimeFromDate(calendar.getTime()) : eReceiptField.getText().toString();
        currentStep += step;
        refreshField();
    }

    /**
     * Reconfigures the shared EditText for currentStep: its text, input type, focusability, click
     * logging, the amount watcher and arrow visibility. The hint is then taken from hints at the
     * same index.
     */
    private void refreshField() {
        if (currentStep == 0) {
            if (amountWatcher != null) {
                // Set before setText so that a watcher still attached after the amount step does
                // not reformat the receipt number. The watcher is removed just below and is never
                // reused.
                amountWatcher.formatting = true;
            }
            eReceiptField.setText(fieldValues[currentStep]);
            tCurrency.setVisibility(View.GONE);
            eReceiptField.setOnClickListener((view) -> {
                AppUtils.logAnalyticsEvent(this, "Preview_Textfield_ReceiptNumber");
            });
            eReceiptField.removeTextChangedListener(amountWatcher);
            eReceiptField.setFocusableInTouchMode(true);
            eReceiptField.setFocusable(true);
            eReceiptField.setInputType(InputType.TYPE_CLASS_TEXT);
            ivLeftArrow.setVisibility(View.INVISIBLE);
            ivRightArrow.setVisibility(View.VISIBLE);
        } else if (currentStep == 1) {

            // setText below passes through the new watcher, so the stored amount is reformatted:
            // "12.50" gives digits 1250, divided by 100 is 12.50, and it is shown as "12.50"
            // again.
            amountWatcher = new AmountTextWatcher(eReceiptField);
            eReceiptField.addTextChangedListener(amountWatcher);
            eReceiptField.setText(fieldValues[currentStep]);
            // Puts the cursor at the end so typed digits are appended, as the cents-style
            // formatting expects.
            eReceiptField.setSelection(eReceiptField.getText().length());
            if (!TextUtils.isEmpty(eReceiptField.getText().toString()) || eReceiptField.hasFocus()) {
                tCurrency.setVisibility(View.VISIBLE);
            } else {
                tCurrency.setVisibility(View.GONE);
            }
            eReceiptField.setOnClickListener((view) -> {
                AppUtils.logAnalyticsEvent(this, "Preview_Textfield_ReceiptAmount");
            });
            eReceiptField.setFocusableInTouchMode(true);
            eReceiptField.setFocusable(true);
            eReceiptField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            ivLeftArrow.setVisibility(View.VISIBLE);
            ivRightArrow.setVisibility(View.VISIBLE);
        } else if (currentStep == 2) {
            if (amountWatcher != null) {
                amountWatcher.formatting = true;
            }
            // The date is picked rather than typed, so the keyboard is hidden and the field made
            // non-focusable; a tap then only runs the click listener that opens the picker.
            InputMethodManager imm = (InputMethodManager) ivRightArrow.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(ivRightArrow.getWindowToken(), 0);
            // Converts the stored ISO string to the display format; calendar is what actually
            // holds the date.
            String formattedDate = AppUtils.reformatIsoDate(fieldValues[currentStep], "dd MMM yyyy");
            eReceiptField.setText(formattedDate);
            tCurrency.setVisibility(View.GONE);
            eReceiptField.setFocusable(false);
            eReceiptField.setOnClickListener((view) -> {
                AppUtils.logAnalyticsEvent(this, "Preview_Textfield_ReceiptDate");

                showDatePicker();
            });
            eReceiptField.removeTextChangedListener(amountWatcher);
            ivLeftArrow.setVisibility(View.VISIBLE);
            ivRightArrow.setVisibility(View.INVISIBLE);
        }

        eReceiptField.setHint(hints.get(currentStep));
    }

    /**
     * Positive button asks again with request code 1, handled in onRequestPermissionsResult.
     * Negative button skips the camera and opens the gallery picker with code 141, whose result is
     * handled in onActivityResult.
     */
    private void showPermissionRationale(String[] permissions) {
        AlertDialog.Builder dialogBuilder = AlertDialogs.createBuilder(this);
        dialogBuilder.setMessage(R.string.camera_permission);
        dialogBuilder.setPositiveButton(R.string.enable_camera, (dialog, which) -> {
            ActivityCompat.requestPermissions(this,
                    permissions,
                    1);
        });
        dialogBuilder.setNegativeButton(R.string.use_gallery_only, (dialog, which) -> {
            Intent chooseImageIntent = ImagePicker.createPickerIntent(
                    this, getString(R.string.select_your_image));
            chooseImageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(chooseImageIntent, 141);
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }

    /**
     * Called from the date-set listener; it only updates the display, and fieldValues[2] is
     * refreshed from calendar when the step changes or the user finishes.
     */
    private void updateDateText() {
        String dateFormat = "dd MMM yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.US);
        eReceiptField.setText(simpleDateFormat.format(calendar.getTime()));
    }

    /**
     * When the thumbnail count equals maxImages it only shows the limit dialog. Otherwise it asks
     * for any storage or camera permission not yet granted, showing the rationale first if the
     * system says one is due for any of them. With both granted it opens the camera with code 141.
     */
    @OnClick
    public void addImage() {
        AppUtils.logAnalyticsEvent(this, "Preview_TakePhoto");
        if (mainLayout.getChildCount() == maxImages) {
            AlertDialog.Builder dialogBuilder = AlertDialogs.createBuilder(this);
            dialogBuilder.setTitle(getString(R.string.added_max_photo_title));
            dialogBuilder.setMessage(getString(R.string.added_max_photo));
            dialogBuilder.setPositiveButton(R.string.ok, null);
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        } else {
            List<String> requiredPermissions = new ArrayList<>();

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(Manifest.permission.CAMERA);
            }

            if (requiredPermissions.size() > 0) {
                boolean shouldRequest = false;
                for (String permission : requiredPermissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        shouldRequest = true;
                        break;
                    }
                }
                // Array sized to the list so toArray fills it in place.
                String[] requiredPermissionsArr = new String[requiredPermissions.size()];
                if (shouldRequest) {
                    showPermissionRationale(requiredPermissions.toArray(requiredPermissionsArr));
                } else
                    ActivityCompat.requestPermissions(this,
                            requiredPermissions.toArray(requiredPermissionsArr),
                            1);
            } else {
                Intent takePictureIntent = ImagePicker.createCameraIntent(this);
                takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(takePictureIntent, 141);
            }
        }
    }

    /**
     * Takes the display name from the content resolver for content URIs, otherwise the last path
     * segment. It then keeps only the part before the first dot, so "IMG_1.photo.jpg" becomes
     * "IMG_1". A name made only of dots splits into an empty array and is returned whole.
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

        String[] splitResult = result.split("\\.");
        if (splitResult.length == 0)
            return result;
        else
            return splitResult[0];
    }

    /**
     * Confirming ends the screen with RESULT_CANCELED and returns no data.
     */
    @OnClick
    public void close() {
        AlertDialog.Builder discardChangesDialog = AlertDialogs.createBuilder(this);
        discardChangesDialog.setCancelable(false);
        discardChangesDialog.setMessage(R.string.discard_changes);
        discardChangesDialog.setNegativeButton(R.string.no, null);
        discardChangesDialog.setPositiveButton(R.string.yes, (dialog, which) -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        discardChangesDialog.show();
    }

    /**
     * Deletes the selected thumbnail after confirmation. With a single image and allowNoImage
     * false it only shows an error, and with no images it does nothing.
     */
    @OnClick
    public void delete() {
        AppUtils.logAnalyticsEvent(this, "Preview_DeletePhoto");
        AlertDialog.Builder dialogBuilder;
        if (!allowNoImage && mainLayout.getChildCount() == 1) {
            dialogBuilder = AlertDialogs.createBuilder(this);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setMessage(R.string.delete_image_error);
            dialogBuilder.setPositiveButton(R.string.ok, null);
        } else if (mainLayout.getChildCount() < 1) {
            return;
        } else {
            dialogBuilder = AlertDialogs.createBuilder(this);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setMessage(R.string.delete_image);
            dialogBuilder.setNegativeButton(R.string.no, null);
            dialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> {
                // After removal the same index points to the next thumbnail. If it is now past the
                // end, the last one is selected: deleting index 2 of 3 leaves 2 items and selects
                // index 1. If no items remain, the screen finishes cancelled.
                mainLayout.removeViewAt(selectedIndex);
                Drawable border = getResources().getDrawable(R.drawable.border);
                if (selectedIndex < 0 || selectedIndex > mainLayout.getChildCount() - 1) {
                    if (selectedIndex > mainLayout.getChildCount() - 1 && mainLayout.getChildCount() > 0) {
                        ImageView childView = (ImageView) mainLayout.getChildAt(mainLayout.getChildCount() - 1).findViewById(R.id._image);
                        childView.setBackground(border);
                        BitmapItem tag = (BitmapItem) childView.getTag();
                        ivReceipt.setImageBitmap(tag.getFullScaledBitmap());
                        if (selectedView != null) {
                            selectedView.setBackground(null);
                        }
                        selectedView = childView;
                        selectedView.setBackground(border);
                        selectedIndex = mainLayout.getChildCount() - 1;
                    } else {
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                    }
                } else {
                    ImageView childView = (ImageView) mainLayout.getChildAt(selectedIndex).findViewById(R.id._image);
                    childView.setBackground(border);
                    BitmapItem tag = (BitmapItem) childView.getTag();
                    ivReceipt.setImageBitmap(tag.getFullScaledBitmap());
                    if (selectedView != null) {
                        selectedView.setBackground(null);
                    }
                    selectedView = childView;
                    selectedView.setBackground(border);
                }
                // Renumbers the BitmapItems so that click selection and lastIndex match the
                // shifted positions.
                reindexThumbnails();
            });
        }
        dialogBuilder.show();
    }

    @OnClick
    public void goNext() {
        moveStep(1);
    }

    @OnClick
    public void goPrev() {
        moveStep(-1);
    }

    /**
     * lastIndex is raised before loading and lowered again if the bitmap cannot be read, so
     * indices stay contiguous. Clicking a thumbnail highlights it, shows its full-scaled bitmap
     * and sets selectedIndex from its tag index.
     */
    public void addThumbnail(Uri uri, boolean fromUserAction) {
        lastIndex++;
        Bitmap bmImg = loadBitmap(uri);
        if (bmImg == null) {
            lastIndex--;
            return;
        }
        Bitmap mutableBitmap = bmImg.copy(Bitmap.Config.ARGB_8888, true);
        BitmapItem newItem = new BitmapItem(lastIndex, bmImg, uri);
        Drawable border = getResources().getDrawable(R.drawable.border);
        View view = getLayoutInflater().inflate(R.layout.item_thumbnail, null);
        ImageView thumbnailView1 = view.findViewById(R.id._image);
        thumbnailView1.setTag(newItem);
        thumbnailView1.setOnClickListener((v) -> {
            if (selectedView != null) {
                selectedView.setBackground(null);
            }
            selectedView = thumbnailView1;
            selectedView.setBackground(border);
            BitmapItem tag = (BitmapItem) thumbnailView1.getTag();
            ivReceipt.setImageBitmap(tag.getFullScaledBitmap());
            selectedIndex = tag.getIndex();
        });

        // Center-cropped square thumbnail of 73dp per side, converted to pixels for this device.
        Bitmap thumbnailImageMap2 = ThumbnailUtils.extractThumbnail(bmImg, DimensionUtils.dpToPx(this, 73.0F), DimensionUtils.dpToPx(this, 73.0F));
        thumbnailView1.setImageBitmap(thumbnailImageMap2);
        mainLayout.addView(view);
        if (selectedView != null) {
            selectedView.setBackground(null);
        }
        // While several images from the intent are being loaded, every call reselects the first
        // thumbnail. A single initial image or one added by the user becomes the selected one
        // instead.
        if (imageUris != null && imageUris.size() > 1 && !fromUserAction) {
            ImageView firstThumbnailView = (ImageView) mainLayout.getChildAt(0).findViewById(R.id._image);
            selectedView = firstThumbnailView;
            selectedView.setBackground(border);
            BitmapItem tag = (BitmapItem) firstThumbnailView.getTag();
            ivReceipt.setImageBitmap(tag.getFullScaledBitmap());
            selectedIndex = 0;

        } else {
            ivReceipt.setImageBitmap(mutableBitmap);
            selectedView = thumbnailView1;
            selectedView.setBackground(border);
            selectedIndex = lastIndex;
        }
    }

    /**
     * Only request code 141 is handled; a null URI from ImagePicker adds nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 141) {
            Uri imageUri = ImagePicker.handlePickResult(this, requestCode, resultCode, data);
            if (imageUri != null) {
                addThumbnail(imageUri, true);
            }
        }
    }

    /**
     * Validation runs only when date or amount is non-empty; if it fails, validateReceipt has
     * already shown a dialog and the screen stays open.
     */
    @OnClick
    public void onAttachFinish() {
        // The same save as in moveStep, so the value visible at the current step is included.
        fieldValues[currentStep] = currentStep == 2 ? AppUtils.formatIsoDateTimeFromDate(calendar.getTime()) : eReceiptField.getText().toString();
        boolean isValid = false;
        if (!(fieldValues[2].isEmpty() && fieldValues[1].isEmpty())) {
            isValid = validateReceipt(fieldValues[2], fieldValues[1]);
        }
        if (isValid || fieldValues[2].isEmpty() && fieldValues[1].isEmpty()) {
            final Intent data = new Intent();
            ArrayList<String> output = new ArrayList<>();

            for (int i = 0; i < mainLayout.getChildCount(); i++) {
                ImageView image = mainLayout.getChildAt(i).findViewById(R.id._image);
                BitmapItem item = (BitmapItem) image.getTag();
                output.add(item.getImageUri().toString());
            }

            data.putStringArrayListExtra("imageUris", output);
            data.putExtra("receiptNumber", fieldValues[0]);
            data.putExtra("receiptAmount", fieldValues[1]);
            // Taken from calendar rather than fieldValues[2], so when no date was given this holds
            // the current date set in onCreate.
            data.putExtra("receiptDate", AppUtils.formatIsoDateTimeFromDate(calendar.getTime()));
            getWindow().setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * ButterKnife.bind must run before any view is used, including those in addThumbnail and
     * refreshField.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attach_receipt);
        AppUtils.trackScreenDeprecated(this, "AttachImage");
        ButterKnife.bind(this);

        Intent intent = getIntent();
        imageUris = intent.getStringArrayListExtra("image_uri");

        // Copied over the first slots of fieldValues; more than three entries would make arraycopy
        // throw.
        String[] input = intent.getStringArrayExtra("input_list");
        if (input != null)
            System.arraycopy(input, 0, fieldValues, 0, input.length);

        currency = intent.getStringExtra("currency");
        allowNoImage = intent.getBooleanExtra("allow_no_image", false);
        maxImages = intent.getIntExtra("max_image", 0);
        maxAmount = intent.getDoubleExtra("max_amount", 0.0);
        hints = Arrays.asList(getString(R.string.receipt_number), getString(R.string.receipt_amount), getString(R.string.receipt_date));
        if (imageUris != null) {
            for (String uriString : imageUris) {
                addThumbnail(Uri.parse(uriString), false);
            }
        }
        if (!fieldValues[0].isEmpty()) {
            eReceiptField.setText(fieldValues[0]);
        }
        ivLeftArrow.setVisibility(View.INVISIBLE);


        // Starts at the current date and time and is moved to the passed-in date only if that text
        // parses.
        calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(fieldValues[2])) {
            Date parsedDate = AppUtils.parseIsoDateTime(fieldValues[2]);
            if (parsedDate != null) {
                calendar.setTime(parsedDate);
            }
        }
        onDateSetListener = (view, year, month, day) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            updateDateText();
        };

        //Events for EditText
        eReceiptField.setOnEditorActionListener((v, actionId, event) -> {
            // Identifier of the action. This will be either the identifier you supplied,
            // or EditorInfo.IME_NULL if being called due to the enter key being pressed.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN)
                    && (event.getAction() == KeyEvent.ACTION_UP)) || actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // Returns true for every editor action, so the field consumes them all, including the
            // ones that do not hide the keyboard.
            return true;
        });

        // Logs which field gained focus and shows the currency label when the amount field is
        // focused. It hides the label when that field loses focus while empty.
        eReceiptField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (currentStep == 0) {
                    AppUtils.logAnalyticsEvent(this, "Preview_Textfield_ReceiptNumber");
                } else if (currentStep == 1) {
                    AppUtils.logAnalyticsEvent(this, "Preview_Textfield_ReceiptAmount");
                    tCurrency.setVisibility(View.VISIBLE);
                } else if (currentStep == 2) {
                    AppUtils.logAnalyticsEvent(this, "Preview_Textfield_ReceiptDate");
                }
            }
            if (!hasFocus && eReceiptField.getText().toString().isEmpty() && currentStep == 1) {
                tCurrency.setVisibility(View.GONE);
            }
        });
        tCurrency.setText(currency);
        tCurrency.setVisibility(View.GONE);

        // Runs after the listeners and currency are set up, and configures the field for step 0.
        refreshField();
    }

    /**
     * If every requested permission was granted, it opens the camera. A denial or an empty result
     * falls through to the gallery picker, so the user can still add an image.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (permissions.length > 0) {
                    boolean isAnyPermissionDenied = false;
                    for (int grantResult : grantResults) {
                        // OR-accumulates, so a single denial is enough to switch to the gallery.
                        isAnyPermissionDenied |= grantResult == PackageManager.PERMISSION_DENIED;
                    }
                    if (!isAnyPermissionDenied) {
                        Intent takePictureIntent = ImagePicker.createCameraIntent(this);
                        takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(takePictureIntent, 141);
                        return;
                    }
                }
                Intent chooseImageIntent = ImagePicker.createPickerIntent(
                        this, getString(R.string.select_your_image));
                chooseImageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(chooseImageIntent, 141);
            }
        }
    }

    /**
     * Sets each BitmapItem index to its current child position and lastIndex to the last position.
     * After removing the middle of three items, indices 0 and 2 become 0 and 1 and lastIndex
     * becomes 1.
     */
    public void reindexThumbnails() {
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            ImageView view = (ImageView) mainLayout.getChildAt(i).findViewById(R.id._image);
            BitmapItem item = (BitmapItem) view.getTag();
            item.setIndex(i);
            view.setTag(item);
        }
        lastIndex = mainLayout.getChildCount() - 1;
    }


    /**
     * Ignored outside the date step. The picker opens on calendar's date and cannot go past the
     * current moment.
     */
    public void showDatePicker() {
        if (currentStep == 2) {
            DatePickerDialog dialog = new DatePickerDialog(this, onDateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            dialog.show();
        }
    }

    /**
     * Shows the selected image in the preview, then inserts its full-scaled bitmap into the media
     * store under its file name without the extension. The dialog's only button carries the saved
     * message.
     */
    @OnClick
    public void saveToGallery() {
        AppUtils.logAnalyticsEvent(this, "Preview_SavePhoto");
        if (mainLayout.getChildCount() == 0) {
            return;
        }
        ImageView view = (ImageView) mainLayout.getChildAt(selectedIndex).findViewById(R.id._image);
        BitmapItem tag = (BitmapItem) view.getTag();
        ivReceipt.setImageBitmap(tag.getFullScaledBitmap());

        String fileName = getFileName(tag.getImageUri());
        MediaStore.Images.Media.insertImage(this.getContentResolver(), tag.getFullScaledBitmap(), fileName, "Image saved from Workpal app.");
        AlertDialog.Builder dialogBuilder = AlertDialogs.createBuilder(this);
        dialogBuilder.setPositiveButton(R.string.image_saved_to_gallery, null);
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }

    /**
     * The date passes only if calendar, formatted as ISO text, equals the given string ignoring
     * case. The amount passes if it is empty, or if it parses and is not above maxAmount. With
     * maxAmount 100, "150.00" exceeds the limit and "abc" cannot be parsed. On failure one dialog
     * is shown and false returned.
     */
    public boolean validateReceipt(String date, String amount) {
        boolean areValidDates;
        boolean isValidAmount;
        boolean isParsableAmount;

        if (!date.isEmpty()) {
            try {
                areValidDates = AppUtils.formatIsoDateTimeFromDate(calendar.getTime()).equalsIgnoreCase(date);
            } catch (Exception e) {
                Log.e(TAG, "Cannot format date", e);
                areValidDates = false;
            }
        } else
            areValidDates = true;

        if (!amount.isEmpty()) {
            try {
                Double transformedAmount = Double.valueOf(Double.parseDouble(amount));
                isValidAmount = !(transformedAmount > maxAmount);
                isParsableAmount = true;
            } catch (Exception e) {
                Log.e(TAG, "Cannot parse string to double.", e);
                isValidAmount = true;
                isParsableAmount = false;
            }
        } else {
            isValidAmount = true;
            isParsableAmount = true;
        }

        if (areValidDates && isParsableAmount && isValidAmount)
            return true;

        AlertDialog.Builder dialogBuilder = AlertDialogs.createBuilder(this);
        // Only the first matching case is shown: a bad date together with an amount over the limit
        // reports only the date error.
        if (!areValidDates && !isParsableAmount) {
            dialogBuilder.setMessage(R.string.date_amount_error);
        } else if (!areValidDates) {
            dialogBuilder.setMessage(getString(R.string.date_error));
        } else if (!isParsableAmount) {
            dialogBuilder.setMessage(getString(R.string.invalid_receipt_amount));
        } else {
            dialogBuilder.setMessage(getString(R.string.exceed_receipt_limit,
                    tCurrency.getText().toString(), maxAmount));
        }
        dialogBuilder.setPositiveButton(R.string.ok, null);
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();

        return false;
    }

    /**
     * Formats amounts as if typed in cents: non-digits are dropped and the digits divided by 100.
     * Typing 1, 2, 5 shows "0.01", then "0.12" (from "0.012"), then "1.25" (from "0.125").
     */
    class AmountTextWatcher implements TextWatcher {

        /**
         * Guards against re-entry, since setText inside afterTextChanged calls this watcher again.
         * refreshField also sets it to silence a watcher being detached.
         */
        boolean formatting;
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        EditText editText;

        AmountTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting)
                return;

            formatting = true;

            String userInput = s.toString();
            // Distance of the cursor from the end of the text, restored after reformatting because
            // the text length changes.
            int cursorPosition = userInput.length() - editText.getSelectionEnd();
            StringBuilder userInputBuffer = new StringBuilder();
            String stringAmount;

            for (int i = 0; i < userInput.length(); i++) {
                char currentChar = userInput.charAt(i);

                if (Character.isDigit(currentChar))
                    userInputBuffer.append(currentChar);
            }
            try {
                // An emptied field becomes "0.00". Text with no digits, such as ".", leaves an
                // empty buffer; parsing it throws, so the raw input is kept.
                if (TextUtils.isEmpty(userInput))
                    userInputBuffer.append("0");
                double amount = Double.parseDouble(userInputBuffer.toString()) / 100;
                stringAmount = decimalFormat.format(amount);
            } catch (Exception e) {
                Log.e(AttachReceiptActivity.getLogTag(), "Cannot parse double in amount");
                stringAmount = userInput;
            }

            editText.setText(stringAmount);

            int cursorPositionFromBack = stringAmount.length() - cursorPosition;

            // Clamped to 0 when the new text is shorter than the saved distance from the end.
            editText.setSelection(cursorPositionFromBack < 0 ? 0 : cursorPositionFromBack);

            formatting = false;
        }

    }
}
