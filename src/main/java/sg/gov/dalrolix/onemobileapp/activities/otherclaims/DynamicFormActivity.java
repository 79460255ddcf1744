package sg.gov.dalrolix.onemobileapp.activities.otherclaims;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.activities.commons.SubmittedActivity;
import sg.gov.dalrolix.onemobileapp.datalayer.ApiInterface;
import sg.gov.dalrolix.onemobileapp.datalayer.RetrofitClientFactory;
import sg.gov.dalrolix.onemobileapp.datalayer.WeakRefResponseCallback;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.fragments.otherclaims.CategoryFragment;
import sg.gov.dalrolix.onemobileapp.model.Quote;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.CategoryCounter;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.ClaimImage;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.DeleteClaimResult;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.DeleteDraftRequest;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm.Field;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm.FieldParam;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm.FieldTag;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.GetClaimResponse;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.OtherClaimConfig;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.OtherClaimResult;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.OtherClaimSubCategory;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.SelectedIcon;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.SubmitClaimRequest;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.SubmitClaimResponse;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirBaseResponse;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.onemobileapp.util2.FormViewBuilder;
import sg.gov.dalrolix.onemobileapp.util2.QuoteParser;

/**
 * The staff-claim form that the server's claim configuration defines: a claim type, a
 * sub-category from CategoryFragment, the configured fields (FormViewBuilder rows), receipts from
 * AttachReceiptActivity; submit or save as draft. With extra origin 1 it reopens a draft (the
 * claim bundle of the transactions list), which can also be deleted. RESULT_OK tells the opener
 * that its list changed, with the user's next action under submitted_action.
 */
public class DynamicFormActivity extends BaseActivity implements CategoryFragment.OnCategorySelectedListener {
    private static final String TAG = DynamicFormActivity.class.getSimpleName();

    static final int REQUEST_ATTACH_RECEIPT = 140;
    static final int REQUEST_SUBMITTED = 164;
    /** Ids of the rows FormViewBuilder adds start here; the action buttons and progress bar sit far above. */
    private static final int FIRST_FIELD_INDEX = 1;
    private static final int ACTION_BUTTON_ID = 5001;
    private static final int PROGRESS_BAR_ID = 5003;

    AppBarLayout abLayout;
    ConstraintLayout clInitiate;
    ScrollView svContainer;
    TextView tSelectedClaimType;
    TextView tCategory;
    TextView tSelectCategory;
    TextView tAttachReceipt;
    ConstraintLayout mainConstraintLayout;
    View clViewOverlayRoot;
    ProgressBar pbProgress;
    View clNoData;
    Button bRetry;
    ImageView ivError;
    TextView tNoDataTitle;
    TextView tNoData;
    LinearLayout llQuote;
    TextView tQuote;
    TextView tQuoteBy;

    private ConstraintLayout formLayout;
    private final List<OtherClaimConfig> configs = new ArrayList<>();
    private OtherClaimConfig selectedConfig;
    private SelectedIcon selectedIcon;
    private String selectedSubCategoryCode;
    private String claimId;
    private String receiptDate;
    private ArrayList<String> imageUris = new ArrayList<>();
    /** Value view id of each additional field, by its map key. */
    private final Map<String, Integer> additionalFields = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_form);
        ButterKnife.bind(this);
        AppUtils.trackScreenDeprecated(this, "StaffClaimForm");
        formLayout = findViewById(R.id.clForm);

        if (getIntent().getIntExtra("origin", 0) == 1) {
            claimId = getIntent().getStringExtra("claimId");
            View delete = findViewById(R.id.tDelete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(v -> confirmDelete());
        }
        findViewById(R.id.ivClose).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        Quote quote = QuoteParser.getRandomQuote("General");
        tQuote.setText(quote != null ? quote.words : "");
        tQuoteBy.setText(quote != null ? quote.author : "");

        FormViewBuilder.addActionButtons(this, ACTION_BUTTON_ID, mainConstraintLayout);
        FormViewBuilder.addProgressBar(this, PROGRESS_BAR_ID, mainConstraintLayout);
        FormViewBuilder.constrainScrollView(clInitiate.getId(), ACTION_BUTTON_ID, svContainer, mainConstraintLayout);
        findViewById(ACTION_BUTTON_ID).setOnClickListener(v -> send(true));
        findViewById(ACTION_BUTTON_ID + 1).setOnClickListener(v -> send(false));
        bRetry.setOnClickListener(v -> loadConfigs());

        loadConfigs();
    }

    private ApiInterface api() {
        return RetrofitClientFactory.createJsonRetrofit().create(ApiInterface.class);
    }

    /** 0 ready, 1 loading, 2 cannot connect (with retry). */
    private void showOverlay(int state) {
        clViewOverlayRoot.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        pbProgress.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
        clNoData.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        if (state == 2) {
            ivError.setImageResource(R.drawable.img_cannotconnect);
            tNoDataTitle.setText(R.string.cant_connect);
            tNoData.setText(R.string.problem_connecting_to_server);
            bRetry.setVisibility(View.VISIBLE);
        }
    }

    private void showSending(boolean sending) {
        findViewById(PROGRESS_BAR_ID).setVisibility(sending ? View.VISIBLE : View.INVISIBLE);
        findViewById(ACTION_BUTTON_ID).setEnabled(!sending);
        findViewById(ACTION_BUTTON_ID + 1).setEnabled(!sending);
    }

    private void alert(String message) {
        AlertDialogs.createBuilder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .show();
    }

    private void loadConfigs() {
        showOverlay(1);
        api().getClaimConfigs().enqueue(new ConfigsCallback(this));
    }

    void onConfigs(List<OtherClaimConfig> loaded) {
        configs.clear();
        configs.addAll(loaded);
        LinearLayout claimTypes = findViewById(R.id.llClaimTypes);
        claimTypes.removeAllViews();
        for (int i = 0; i < configs.size(); i++) {
            OtherClaimConfig config = configs.get(i);
            TextView icon = new TextView(this);
            icon.setText(config.claimTypeName);
            icon.setPadding(24, 24, 24, 24);
            icon.setTag(new SelectedIcon(i, config.claimCode, config.claimTypeName));
            icon.setOnClickListener(v -> selectClaimType(((SelectedIcon) v.getTag()).getIndex()));
            claimTypes.addView(icon);
        }
        showOverlay(0);
        if (claimId != null) {
            openDraft(getIntent());
        } else if (configs.size() == 1) {
            selectClaimType(0);
        }
    }

    private void selectClaimType(int index) {
        selectedConfig = configs.get(index);
        selectedIcon = new SelectedIcon(index, selectedConfig.claimCode, selectedConfig.claimTypeName);
        LinearLayout claimTypes = findViewById(R.id.llClaimTypes);
        for (int i = 0; i < claimTypes.getChildCount(); i++) {
            claimTypes.getChildAt(i).setBackgroundColor(i == index ? getResources().getColor(R.color.colorSunkissLight) : Color.TRANSPARENT);
        }
        tSelectedClaimType.setText(selectedIcon.getClaimName());
        selectedSubCategoryCode = null;
        tCategory.setText("");
        buildForm();
        llQuote.setVisibility(View.GONE);
    }

    private static List<Field> shownFields(FieldParam param) {
        List<Field> fields = new ArrayList<>();
        if (param != null && param.fieldList != null) {
            for (Field field : param.fieldList) {
                if (!"false".equalsIgnoreCase(field.show)) {
                    fields.add(field);
                }
            }
        }
        Collections.sort(fields, (f1, f2) -> Integer.compare(f1.order, f2.order));
        return fields;
    }

    private void buildForm() {
        formLayout.removeAllViews();
        additionalFields.clear();
        int index = FIRST_FIELD_INDEX;
        if (selectedConfig.claimConfigJson != null && selectedConfig.claimConfigJson.fields != null) {
            for (Field field : shownFields(selectedConfig.claimConfigJson.fields.standardField)) {
                index = FormViewBuilder.addClaimField(this, field, index, formLayout) + 1;
            }
            for (Field field : shownFields(selectedConfig.claimConfigJson.fields.additionalInfo)) {
                field.isAdditional = true;
                int valueId = FormViewBuilder.addTextOrRadioField(this, field, index, formLayout);
                additionalFields.put(field.map, valueId);
                index = valueId + 1;
            }
        }
        // A text row shows its placeholder until tapped; then its input (id + 100) takes its place.
        for (int i = 0; i < formLayout.getChildCount(); i++) {
            View view = formLayout.getChildAt(i);
            EditText input = formLayout.findViewById(view.getId() + 100);
            if (view.getTag() instanceof FieldTag && input != null) {
                view.setOnClickListener(v -> {
                    v.setVisibility(View.INVISIBLE);
                    input.setVisibility(View.VISIBLE);
                    input.requestFocus();
                });
            }
        }
        refreshValues();
    }

    /** The value view of the field with this map key, or null. */
    private View fieldView(String map) {
        for (int i = 0; i < formLayout.getChildCount(); i++) {
            View view = formLayout.getChildAt(i);
            if (view.getTag() instanceof FieldTag && map.equalsIgnoreCase(((FieldTag) view.getTag()).getMap())) {
                return view;
            }
        }
        return null;
    }

    private EditText inputOf(View view) {
        return view == null ? null : (EditText) formLayout.findViewById(view.getId() + 100);
    }

    private String input(String map) {
        EditText input = inputOf(fieldView(map));
        return input == null ? "" : input.getText().toString().trim();
    }

    private void setInput(View view, String value) {
        EditText input = inputOf(view);
        if (input == null || TextUtils.isEmpty(value)) {
            return;
        }
        input.setText(value);
        input.setVisibility(View.VISIBLE);
        view.setVisibility(View.INVISIBLE);
    }

    private OtherClaimSubCategory selectedSubCategory() {
        if (selectedConfig == null || selectedConfig.claimSubCategories == null || selectedSubCategoryCode == null) {
            return null;
        }
        for (OtherClaimSubCategory subCategory : selectedConfig.claimSubCategories) {
            if (subCategory.claimSubCategoryCode.equalsIgnoreCase(selectedSubCategoryCode)) {
                return subCategory;
            }
        }
        return null;
    }

    /** Shows the claim type, category, receipt count and date in their rows. */
    private void refreshValues() {
        OtherClaimSubCategory subCategory = selectedSubCategory();
        tCategory.setText(subCategory != null ? subCategory.claimSubCategoryName : "");
        setText(fieldView("claimcode"), selectedConfig.claimTypeName);
        setText(fieldView("claimsubcategorycode"), subCategory != null ? subCategory.claimSubCategoryName : "");
        setText(fieldView("receiptimages"), imageUris.isEmpty() ? "" : getString(R.string.receipt_images_count, imageUris.size()));
        setText(fieldView("receiptdate"), TextUtils.isEmpty(receiptDate) ? "" : AppUtils.reformatIsoDate(receiptDate, "dd MMM yyyy"));
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** What the user gave for the field, "" when nothing. */
    private String valueOf(View view) {
        String map = ((FieldTag) view.getTag()).getMap();
        if ("claimcode".equalsIgnoreCase(map)) {
            return selectedConfig.claimCode;
        } else if ("claimsubcategorycode".equalsIgnoreCase(map)) {
            return selectedSubCategoryCode == null ? "" : selectedSubCategoryCode;
        } else if ("receiptimages".equalsIgnoreCase(map)) {
            return imageUris.isEmpty() ? "" : String.valueOf(imageUris.size());
        } else if ("receiptdate".equalsIgnoreCase(map)) {
            return receiptDate == null ? "" : receiptDate;
        } else if (view instanceof RadioGroup) {
            int checked = ((RadioGroup) view).getCheckedRadioButtonId();
            if (checked == -1) {
                return "";
            }
            if ("gstinclusive".equalsIgnoreCase(map)) {
                return String.valueOf(checked == view.getId() + 1001);
            }
            return ((RadioButton) view.findViewById(checked)).getText().toString();
        }
        EditText input = inputOf(view);
        return input == null ? "" : input.getText().toString().trim();
    }

    /** The name of the first mandatory field left empty, or null. */
    private String missingMandatoryField() {
        for (int i = 0; i < formLayout.getChildCount(); i++) {
            View view = formLayout.getChildAt(i);
            if (view.getTag() instanceof FieldTag
                    && "true".equalsIgnoreCase(((FieldTag) view.getTag()).getMandatoryField())
                    && valueOf(view).isEmpty()) {
                TextView name = formLayout.findViewById(view.getId() - 1);
                return name.getText().toString();
            }
        }
        return null;
    }

    private String additionalInfoXml() {
        StringBuilder xml = new StringBuilder("<additionalinfo>");
        for (Map.Entry<String, Integer> field : additionalFields.entrySet()) {
            xml.append('<').append(field.getKey()).append('>')
                    .append(TextUtils.htmlEncode(valueOf(formLayout.findViewById(field.getValue()))))
                    .append("</").append(field.getKey()).append('>');
        }
        return xml.append("</additionalinfo>").toString();
    }

    private List<ClaimImage> readImages() throws java.io.IOException {
        List<ClaimImage> images = new ArrayList<>();
        for (String uri : imageUris) {
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(uri))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                ClaimImage image = new ClaimImage();
                image.contentType = "image/jpeg";
                image.base64Image = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
                images.add(image);
            }
        }
        return images;
    }

    /** Submits the claim, or saves it as a draft; only a submit needs every mandatory field. */
    void send(boolean draft) {
        if (selectedConfig == null) {
            alert(getString(R.string.select_claim_type));
            return;
        }
        if (!draft) {
            String missing = missingMandatoryField();
            if (missing != null) {
                alert(getString(R.string.field_is_mandatory, missing));
                return;
            }
        }
        SubmitClaimRequest request = new SubmitClaimRequest();
        request.id = claimId;
        request.code = selectedConfig.claimCode;
        request.claimTypeName = selectedConfig.claimTypeName;
        request.subCategoryCode = selectedSubCategoryCode;
        OtherClaimSubCategory subCategory = selectedSubCategory();
        request.subCategoryName = subCategory != null ? subCategory.claimSubCategoryName : null;
        request.receiptNumber = input("receiptnumber");
        String amount = input("receiptamount");
        try {
            request.receiptAmount = amount.isEmpty() ? 0 : Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            alert(getString(R.string.invalid_receipt_amount));
            return;
        }
        request.receiptDate = receiptDate;
        request.reason = input("reason");
        View gst = fieldView("gstinclusive");
        request.gstInclusive = gst == null ? null : valueOf(gst);
        request.additionalInfo = additionalInfoXml();
        request.draft = draft;
        try {
            request.images = readImages();
        } catch (Exception e) {
            Log.e(TAG, "Cannot read receipt images.", e);
            alert(getString(R.string.problem_connecting_to_server));
            return;
        }
        showSending(true);
        api().submitClaim(request).enqueue(new SubmitCallback(this));
    }

    void onSubmitted(OtherClaimResult result) {
        showSending(false);
        setResult(RESULT_OK);
        if ("Draft".equalsIgnoreCase(result.claimStatus)) {
            Toast.makeText(this, R.string.staff_claim_saved, Toast.LENGTH_SHORT).show();
            finishWithAction(ClaimAction.VIEW_DRAFT.getName());
        } else {
            claimId = null;
            Intent submitted = new Intent(this, SubmittedActivity.class);
            submitted.putExtra("submitted_type", 0);
            submitted.putExtra("screen_analytics_name", "StaffClaim");
            startActivityForResult(submitted, REQUEST_SUBMITTED);
        }
    }

    private void finishWithAction(String action) {
        Intent data = new Intent();
        data.putExtra("submitted_action", action);
        setResult(RESULT_OK, data);
        finish();
    }

    /** An empty form for the next claim. */
    private void reset() {
        claimId = null;
        receiptDate = null;
        imageUris = new ArrayList<>();
        selectedSubCategoryCode = null;
        selectedConfig = null;
        formLayout.removeAllViews();
        tSelectedClaimType.setText("");
        tCategory.setText("");
        llQuote.setVisibility(View.VISIBLE);
        findViewById(R.id.tDelete).setVisibility(View.GONE);
        if (configs.size() == 1) {
            selectClaimType(0);
        }
    }

    void onFailed(StaffDirBaseResponse errorResponse) {
        showSending(false);
        StatusCode status = errorResponse == null ? null : StatusCode.getStatusEnum(errorResponse.status);
        if (status != null) {
            switch (status) {
                case AUTHENTICATION_FAILED:
                case EXPIRED_SESSION:
                case EXPIRED_REFRESH_TOKEN:
                case TOKEN_SESSION_EXPIRED:
                case INVALID_SESSION:
                case MISMATCHED_REFRESH_TOKENS:
                case INVALID_REFRESH_TOKEN:
                    AlertDialogs.showSessionExpiredAndSignOut(this);
                    return;
                default:
                    break;
            }
        }
        alert(getString(R.string.problem_connecting_to_server));
    }

    /** Fills the form from the claim bundle of a draft and loads its receipt images. */
    private void openDraft(Intent draft) {
        String claimCode = draft.getStringExtra("claimCode");
        for (int i = 0; i < configs.size(); i++) {
            if (configs.get(i).claimCode.equalsIgnoreCase(claimCode)) {
                selectClaimType(i);
            }
        }
        if (selectedConfig == null) {
            return;
        }
        selectedSubCategoryCode = draft.getStringExtra("categoryCode");
        receiptDate = draft.getStringExtra("receiptDate");
        setInput(fieldView("receiptnumber"), draft.getStringExtra("receiptNumber"));
        String amount = draft.getStringExtra("receiptAmount");
        setInput(fieldView("receiptamount"), "0.0".equals(amount) ? "" : amount);
        setInput(fieldView("reason"), draft.getStringExtra("reason"));
        View gst = fieldView("gstinclusive");
        if (gst instanceof RadioGroup && !TextUtils.isEmpty(draft.getStringExtra("gst"))) {
            ((RadioGroup) gst).check(gst.getId() + (Boolean.valueOf(draft.getStringExtra("gst")) ? 1001 : 1002));
        }
        String additionalInfo = draft.getStringExtra("additionalInfo");
        Element info = TextUtils.isEmpty(additionalInfo) ? null : FormViewBuilder.parseXml(additionalInfo);
        if (info != null) {
            for (Map.Entry<String, Integer> field : additionalFields.entrySet()) {
                NodeList nodes = info.getElementsByTagName(field.getKey());
                View view = formLayout.findViewById(field.getValue());
                if (nodes.getLength() > 0 && !(view instanceof RadioGroup)) {
                    setInput(view, nodes.item(0).getTextContent());
                }
            }
        }
        refreshValues();
        long[] imageIds = draft.getLongArrayExtra("imageIdList");
        if (imageIds != null) {
            for (long imageId : imageIds) {
                api().getImageById(imageId).enqueue(new DraftImageCallback(this));
            }
        }
    }

    void onDraftImage(ClaimImage image) {
        try {
            File file = new File(getExternalFilesDir("Receipts"), "draft-" + image.imageId + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(image.base64Image, Base64.NO_WRAP));
            }
            imageUris.add(Uri.fromFile(file).toString());
            refreshValues();
        } catch (Exception e) {
            Log.e(TAG, "Cannot keep a draft image.", e);
        }
    }

    private void confirmDelete() {
        AlertDialogs.createBuilder(this)
                .setMessage(R.string.discard_claim)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    DeleteDraftRequest request = new DeleteDraftRequest();
                    request.claimId = claimId;
                    showSending(true);
                    api().deleteDraft(request).enqueue(new DeleteCallback(this));
                })
                .setCancelable(false)
                .show();
    }

    void onDeleted(DeleteClaimResult result) {
        showSending(false);
        if (result != null && result.isDeleted) {
            Toast.makeText(this, R.string.discarded_success, Toast.LENGTH_SHORT).show();
            finishWithAction(ClaimAction.VIEW_DRAFT.getName());
        } else {
            alert(getString(R.string.problem_connecting_to_server));
        }
    }

    /** Opens the sub-category picker, the sub-categories used most often first. */
    public void showCategoryFragment() {
        if (selectedConfig == null) {
            alert(getString(R.string.select_claim_type));
            return;
        }
        if (selectedConfig.claimSubCategories == null) {
            return;
        }
        List<CategoryCounter> counters = LocalStorage.getCategoryCounters();
        for (OtherClaimSubCategory subCategory : selectedConfig.claimSubCategories) {
            subCategory.counter = 0;
            if (counters != null) {
                for (CategoryCounter counter : counters) {
                    if (counter.claimCode.equalsIgnoreCase(selectedConfig.claimCode)
                            && counter.categoryCode.equalsIgnoreCase(subCategory.claimSubCategoryCode)) {
                        subCategory.counter = counter.counter;
                    }
                }
            }
        }
        CategoryFragment categoryFragment = new CategoryFragment();
        categoryFragment.setData(selectedConfig.claimSubCategories, selectedConfig.claimCode, selectedSubCategoryCode, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.flCategory, categoryFragment).commitNow();
    }

    @Override
    public void onCategorySelected(String categoryCode) {
        CategoryFragment categoryFragment = (CategoryFragment) getSupportFragmentManager().findFragmentById(R.id.flCategory);
        if (categoryFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(categoryFragment).commitNow();
        }
        if (categoryCode != null) {
            selectedSubCategoryCode = categoryCode;
            refreshValues();
        }
    }

    /** Opens the receipt screen with what the form holds; its answer fills the receipt fields. */
    public void onPickImage(View view) {
        if (selectedConfig == null) {
            alert(getString(R.string.select_claim_type));
            return;
        }
        OtherClaimSubCategory subCategory = selectedSubCategory();
        double maxAmount = Double.MAX_VALUE;
        if (subCategory != null && !TextUtils.isEmpty(subCategory.claimSubCategoryCap)) {
            try {
                maxAmount = Double.parseDouble(subCategory.claimSubCategoryCap);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Cannot read the sub-category cap.", e);
            }
        }
        // The receipt screen reads the amount's digits as cents, so it is handed two decimals.
        String amount = AppUtils.formatPriceString(input("receiptamount"));
        Intent intent = new Intent(this, AttachReceiptActivity.class);
        intent.putStringArrayListExtra("image_uri", imageUris);
        intent.putExtra("input_list", new String[]{input("receiptnumber"), amount == null ? input("receiptamount") : amount,
                receiptDate == null ? "" : receiptDate});
        intent.putExtra("currency", getString(R.string.singapore_dollar));
        intent.putExtra("allow_no_image", false);
        intent.putExtra("max_image", selectedConfig.noOfImages);
        intent.putExtra("max_amount", maxAmount);
        startActivityForResult(intent, REQUEST_ATTACH_RECEIPT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ATTACH_RECEIPT && resultCode == RESULT_OK && data != null) {
            ArrayList<String> uris = data.getStringArrayListExtra("imageUris");
            imageUris = uris != null ? uris : new ArrayList<>();
            setInput(fieldView("receiptnumber"), data.getStringExtra("receiptNumber"));
            setInput(fieldView("receiptamount"), data.getStringExtra("receiptAmount"));
            receiptDate = data.getStringExtra("receiptDate");
            refreshValues();
        } else if (requestCode == REQUEST_SUBMITTED) {
            String action = data != null ? data.getStringExtra("submitted_action") : null;
            if (ClaimAction.NEW_CLAIM.getName().equals(action)) {
                reset();
            } else {
                finishWithAction(action);
            }
        }
    }

    static class ConfigsCallback extends WeakRefResponseCallback<GetClaimResponse<OtherClaimConfig>, DynamicFormActivity> {
        ConfigsCallback(DynamicFormActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(GetClaimResponse<OtherClaimConfig> response, DynamicFormActivity activity) {
            if (response != null && "ok".equalsIgnoreCase(response.status) && response.data != null) {
                activity.onConfigs(response.data);
            } else {
                activity.showOverlay(2);
            }
        }

        @Override
        public void onErrorBody(StaffDirBaseResponse errorResponse, DynamicFormActivity activity) {
            activity.showOverlay(2);
        }

        @Override
        public void onError(Throwable t, DynamicFormActivity activity) {
            Log.e(TAG, "Cannot get the claim configuration.", t);
            activity.showOverlay(2);
        }
    }

    static class SubmitCallback extends WeakRefResponseCallback<SubmitClaimResponse<OtherClaimResult>, DynamicFormActivity> {
        SubmitCallback(DynamicFormActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(SubmitClaimResponse<OtherClaimResult> response, DynamicFormActivity activity) {
            if (response != null && "ok".equalsIgnoreCase(response.status) && response.data != null) {
                activity.onSubmitted(response.data);
            } else {
                activity.onFailed(null);
            }
        }

        @Override
        public void onErrorBody(StaffDirBaseResponse errorResponse, DynamicFormActivity activity) {
            activity.onFailed(errorResponse);
        }

        @Override
        public void onError(Throwable t, DynamicFormActivity activity) {
            Log.e(TAG, "Cannot send the claim.", t);
            activity.onFailed(null);
        }
    }

    static class DraftImageCallback extends WeakRefResponseCallback<GetClaimResponse<ClaimImage>, DynamicFormActivity> {
        DraftImageCallback(DynamicFormActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(GetClaimResponse<ClaimImage> response, DynamicFormActivity activity) {
            if (response != null && response.data != null && !response.data.isEmpty()) {
                activity.onDraftImage(response.data.get(0));
            }
        }

        @Override
        public void onErrorBody(StaffDirBaseResponse errorResponse, DynamicFormActivity activity) {
            Log.e(TAG, "Cannot get a draft image.");
        }

        @Override
        public void onError(Throwable t, DynamicFormActivity activity) {
            Log.e(TAG, "Cannot get a draft image.", t);
        }
    }

    static class DeleteCallback extends WeakRefResponseCallback<SubmitClaimResponse<DeleteClaimResult>, DynamicFormActivity> {
        DeleteCallback(DynamicFormActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(SubmitClaimResponse<DeleteClaimResult> response, DynamicFormActivity activity) {
            activity.onDeleted(response != null ? response.data : null);
        }

        @Override
        public void onErrorBody(StaffDirBaseResponse errorResponse, DynamicFormActivity activity) {
            activity.onFailed(errorResponse);
        }

        @Override
        public void onError(Throwable t, DynamicFormActivity activity) {
            activity.onFailed(null);
        }
    }
}
