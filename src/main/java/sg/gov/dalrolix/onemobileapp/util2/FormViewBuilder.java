/*
 * Builds the rows of a claim form in code inside a ConstraintLayout, positioning each new view by
 * cloning the layout into a ConstraintSet, connecting edges and applying the set back. Views are
 * found again only by numeric id. A row's field-name label takes the caller's index, its value
 * view (text view or radio group) takes index+1, and an edit text, when there is one, takes
 * index+101. Its radio buttons take index+1002 and index+1003. Each later row hangs below id-1, or
 * below the edit text at id-1+100 when that exists, so rows must be added in order. It also parses
 * an XML string to its root element.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm.Field;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.DynamicForm.FieldTag;

public class FormViewBuilder {

    /**
     * Styles an edit text, adds it to layout and positions it. A maxLines or maxLength of 0 leaves
     * that setting at its default. textContainerWeight is used as the width:
     * ConstraintSet.WRAP_CONTENT sends the view through constrainInput, which pins only the right
     * edge. Any other value (callers pass MATCH_CONSTRAINT, which is 0) goes through
     * constrainInputWithOffset, which also pins the left edge. currentFieldIndex and view are the
     * row's value view id and value view, and they decide which earlier row the input hangs below.
     */
    private static void styleInputField(
            AppCompatEditText inputView,
            Context context,
            int textColor,
            int textSp,
            int gravity,
            int maxLines,
            int maxLength,
            int inputType,
            int imeOptions,
            boolean includeFontPadding,
            int visibility,
            int textContainerWeight,
            ConstraintLayout layout,
            int currentFieldIndex,
            TextView view
    ) {
        // toDp(10) gives an empty input a minimum width instead of zero.
        inputView.setMinWidth(toDp(10));
        inputView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        inputView.setTextColor(textColor);
        inputView.setTextSize(textSp);
        inputView.setGravity(gravity);
        if(maxLines != 0) {
            inputView.setMaxLines(maxLines);
        }
        if(maxLength != 0) {
            // LengthFilter caps the text at maxLength characters, and longer typed or pasted text
            // is cut to fit; for example, receipt amounts stop at 18 characters.
            InputFilter filterMaxLength = new InputFilter.LengthFilter(maxLength);
            // setFilters replaces any filter array already on the view rather than adding to it.
            inputView.setFilters(new InputFilter[] { filterMaxLength });
        }
        inputView.setInputType(inputType);
        inputView.setIncludeFontPadding(includeFontPadding);
        inputView.setImeOptions(imeOptions);
        inputView.setVisibility(visibility);
        inputView.setLayoutParams(
                new ConstraintLayout.LayoutParams(textContainerWeight,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT));
        // The view must be in the layout before clone, so that the cloned set holds an entry for
        // its id to connect.
        layout.addView(inputView);
        ConstraintSet btnConstraintSet = new ConstraintSet();
        btnConstraintSet.clone(layout);
        if (textContainerWeight == ConstraintSet.WRAP_CONTENT) {
            // 20 and 19 are dp values: the top gap below the previous row and the gap from the
            // right edge. Both are used only for value ids above 7.
            constrainInput(currentFieldIndex, view, inputView, btnConstraintSet, layout,20, 19);
        } else {
            constrainInputWithOffset(currentFieldIndex, view, inputView, btnConstraintSet, layout,20, 19);
        }
    }

    /**
     * Treats the argument as a dp count and returns pixels by multiplying by the system display
     * density, truncating toward zero. At density 2.75, for example, toDp(21) gives 57.75, which
     * becomes 57. It reads the system resources, not those of the caller's context.
     */
    private static int toDp(int pixelInDp) {
        return (int) (pixelInDp * Resources.getSystem().getDisplayMetrics().density);
    }

    // viewId is used for the first button and (viewId + 1) for the second button.
    public static void addActionButtons(Context context, int viewId, ConstraintLayout layout) {
        int firstButtonId = viewId;
            // Both buttons are built from one themed context, so both take the ActionButton_Bottom
            // style; their width 0 means match-constraint, so the chain below sizes them.
            Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.ActionButton_Bottom);
            ConstraintLayout.LayoutParams btnParams = new ConstraintLayout.LayoutParams(
                    0, toDp(48));
            Button firstButton = new Button(contextThemeWrapper);
            firstButton.setLayoutParams(btnParams);
            firstButton.setId(firstButtonId);
            firstButton.setBackgroundResource(R.drawable.button_gray);
            firstButton.setText(R.string.draft_label);
            // The first button is added before the second is built, and both are added before
            // clone, so the set knows both ids.
            layout.addView(firstButton);
            btnParams = new ConstraintLayout.LayoutParams(0, toDp(48));
            Button secondButton = new Button(contextThemeWrapper);
            secondButton.setLayoutParams(btnParams);
            secondButton.setId(firstButtonId + 1);
            secondButton.setBackgroundResource(R.drawable.button_blue);
            secondButton.setText(R.string.submit);
            layout.addView(secondButton);

            ConstraintSet btnConstraintSet = new ConstraintSet();
            btnConstraintSet.clone(layout);
            // The first button's right edge links to the second's left, and the second's left
            // links back to the first's right. Together these form a horizontal chain from 12dp
            // inside the parent's left edge to 12dp inside its right edge, with 11dp on each side
            // of the join. With both widths at 0, the buttons share the remaining width equally.
            btnConstraintSet.connect(firstButton.getId(), ConstraintSet.LEFT, layout.getId(), ConstraintSet.LEFT, toDp(12));
            btnConstraintSet.connect(firstButton.getId(), ConstraintSet.RIGHT, secondButton.getId(), ConstraintSet.LEFT, toDp(11));
            // Only bottom edges are pinned, 13dp above the parent bottom, so both buttons sit
            // along the bottom of the layout.
            btnConstraintSet.connect(firstButton.getId(), ConstraintSet.BOTTOM, layout.getId(), ConstraintSet.BOTTOM, toDp(13));
            btnConstraintSet.connect(secondButton.getId(), ConstraintSet.LEFT, firstButton.getId(), ConstraintSet.RIGHT, toDp(11));
            btnConstraintSet.connect(secondButton.getId(), ConstraintSet.RIGHT, layout.getId(), ConstraintSet.RIGHT, toDp(12));
            btnConstraintSet.connect(secondButton.getId(), ConstraintSet.BOTTOM, layout.getId(), ConstraintSet.BOTTOM, toDp(13));
            btnConstraintSet.applyTo(layout);
    }

    // Field can be of type Text / Radio
    public static int addTextOrRadioField(Context context, Field field, int currentFieldIndex, ConstraintLayout layout) {
        // Adds one form row: a 12sp field-name label with id currentFieldIndex, then a value view
        // with id currentFieldIndex+1 to its right. It always returns currentFieldIndex+1, even
        // when the type is neither TEXT nor RADIO and only the label is added.
        // field.fieldType.type is read for every call, so it must be non-null.
        TextView fieldName = new TextView(context);
        fieldName.setText(field.name);
        fieldName.setTextSize(12);
        fieldName.setId(currentFieldIndex);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        fieldName.setLayoutParams(params);
        layout.addView(fieldName);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        int currentFieldId = fieldName.getId();
        int connectTopTo, connectTop, margin;
        // Every index up to 6 pins the label 21dp below the parent top. From 7 on, the label sits
        // 32dp below view id-1, the previous row's value view. For index 9, for example, it looks
        // at 8, and if view 108 exists it sits below that edit text instead.
        if (currentFieldIndex <= 6) {
            connectTopTo = layout.getId();
            connectTop = ConstraintSet.TOP;
            margin = toDp(21);
        } else {
            connectTopTo = currentFieldId-1;
            connectTop = ConstraintSet.BOTTOM;
            margin = toDp(32);
            // An edit text lives at its value view's id plus 100. Anchoring to its bottom keeps
            // the next row below an input that may be taller than its text view.
            int viewId = connectTopTo + 100;
            View viewWithTag = layout.findViewById(viewId); // Input
            if (viewWithTag != null) {
                connectTopTo = viewId;
            }
        }
        constraintSet.connect(currentFieldId, ConstraintSet.TOP, connectTopTo, connectTop, margin);
        // The label's left edge is 19dp inside the layout; its right side is left free.
        constraintSet.connect(currentFieldId, ConstraintSet.LEFT, layout.getId(), ConstraintSet.LEFT, toDp(19));
        constraintSet.applyTo(layout);

        // Both views are created for every type, but only the TEXT branch adds them. The RADIO
        // branch gives its group the same id, currentFieldIndex+1, so the returned id matches what
        // is added.
        TextView textView = new TextView(context);
        AppCompatEditText inputView = new AppCompatEditText(context);
        textView.setId(currentFieldIndex+1);
        inputView.setId(currentFieldIndex+1+100);
        if (field.fieldType.type.equalsIgnoreCase("TEXT")) {
            int inputTextColor = context.getResources().getColor(R.color.colorGrayDark);
            int inputTextSp = 18;
            // For TEXT, field.map is also dereferenced, so it must be non-null; it is compared
            // case-insensitively.
            if (field.map.equalsIgnoreCase("remarks")) {
                textView.setText("Enter remarks if any");
            } else {
                textView.setText("Enter text");
            }
            // The FieldTag, holding the mandatory flag, the kind "text" and the map key, goes on
            // the text view, not on the edit text.
            textView.setTag(new FieldTag(field.mandatory, "text", field.map));
            textView.setTextColor(context
                    .getResources().getColorStateList(R.drawable.text_button));
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setTextSize(18);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(
                    new ConstraintLayout.LayoutParams(
                            0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(textView);
            constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            // The view has already been added above, as constrainTextLabel requires.
            constrainTextLabel(currentFieldIndex+1, constraintSet, textView, layout);

            // TEXT
            styleInputField(inputView,
                    context,
                    inputTextColor,
                    inputTextSp,
                    Gravity.RIGHT, // gravity
                    0,    // maxLines
                    0, //maxLength,
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    EditorInfo.IME_ACTION_DONE,
                    false,
                    View.INVISIBLE,
                    ConstraintSet.MATCH_CONSTRAINT,
                    layout,
                    currentFieldIndex+1,
                    textView);
        } else if (field.fieldType.type.equalsIgnoreCase("RADIO")) {
            // The group takes the value id, so the returned textView id also names the group.
            RadioGroup radioButtonGroup = new RadioGroup(context);
            radioButtonGroup.setId(currentFieldIndex+1);
            radioButtonGroup.setGravity(Gravity.RIGHT);
            radioButtonGroup.setTag(new FieldTag(field.mandatory, "radio", field.map));
            radioButtonGroup.setOrientation(RadioGroup.HORIZONTAL);
            radioButtonGroup.setLayoutParams(
                    new ConstraintLayout.LayoutParams(0,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT));

            // Only the first two labels of the field's list are shown, as two horizontal radio
            // buttons. For index 8, for example, the group is 9 and the buttons are 1010 and 1011.
            RadioButton radioButton = new RadioButton(context);
            radioButton.setId(currentFieldIndex+1+1001);
            radioButton.setText(field.fieldType.list.label.get(0));
            radioButton.setTextSize(18);
            // Only the first button gets 15dp of right padding, which keeps a gap between the two
            // options.
            radioButton.setPadding(0, 0, toDp(15), 0);
            radioButton.setTextColor(context.getResources().getColor(R.color.colorGrayDark));
            radioButtonGroup.addView(radioButton);

            radioButton = new RadioButton(context);
            radioButton.setId(currentFieldIndex+1+1002);
            radioButton.setText(field.fieldType.list.label.get(1));
            radioButton.setTextSize(18);
            radioButton.setPadding(0, 0, 0, 0);
            radioButton.setTextColor(context.getResources().getColor(R.color.colorGrayDark));
            radioButtonGroup.addView(radioButton);
            // The group is added after both buttons are in it, and before clone, so the set can
            // connect it.
            layout.addView(radioButtonGroup);
            constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            constrainRadioGroup(currentFieldIndex+1,constraintSet, radioButtonGroup, layout);
        }
        return textView.getId();
    }

    // The view added for the value depends on field.map
    public static int addClaimField(Context context, Field field, int currentFieldIndex, ConstraintLayout layout) {
        // Builds the same label-plus-value row as addTextOrRadioField, but the value view is
        // chosen by field.map, not by type, and only index 0 or 1 pins to the parent top. It
        // always returns currentFieldIndex+1, including when no map case matches and only the
        // field-name label is added. field.map and field.fieldType.type must be non-null.
        TextView fieldName = new TextView(context);
        fieldName.setText(field.name);
        fieldName.setTextSize(12);
        fieldName.setId(currentFieldIndex);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        fieldName.setLayoutParams(params);
        layout.addView(fieldName);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        int currentFieldId = fieldName.getId();
        int connectTopTo, connectTop, margin;
        if (currentFieldIndex <= 1) {
            connectTopTo = layout.getId();
            connectTop = ConstraintSet.TOP;
            margin = toDp(21);
        } else {
            // Rows after the first hang 32dp below value view id-1, or below its edit text at
            // id+99 when one exists.
            connectTopTo = currentFieldId-1;
            connectTop = ConstraintSet.BOTTOM;
            margin = toDp(32);
            int viewId = connectTopTo + 100;
            View viewWithTag = layout.findViewById(viewId); // Input
            if (viewWithTag != null) {
                connectTopTo = viewId;
            }
        }
        constraintSet.connect(currentFieldId, ConstraintSet.TOP, connectTopTo, connectTop, margin);
        constraintSet.connect(currentFieldId, ConstraintSet.LEFT, layout.getId(), ConstraintSet.LEFT, toDp(19));
        constraintSet.applyTo(layout);

        TextView textView = new TextView(context);
        textView.setId(currentFieldIndex + 1);
        // Unlike addTextOrRadioField, the tag here records field.fieldType.type itself as the
        // kind.
        textView.setTag(new FieldTag(field.mandatory, field.fieldType.type, field.map));
        AppCompatEditText editTextView = new AppCompatEditText(context);
        // The edit text is only added to the layout by the receiptnumber, receiptamount and reason
        // branches.
        editTextView.setId(currentFieldIndex + 1 + 100);

        // The claimcode, claimsubcategorycode, receiptimages and receiptdate branches each add
        // just an empty right-aligned text view with no input. Claimcode differs from the others
        // only in its colour.
        if (field.map.equalsIgnoreCase("claimcode")) {
            textView.setTextColor(context.getResources().getColor(R.color.colorGrayDark8));
            textView.setTextSize(18);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(
                    new ConstraintLayout.LayoutParams(
                            0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(textView);
            constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            constrainTextLabel(currentFieldIndex + 1, constraintSet, textView, layout);
        } else if (field.map.equalsIgnoreCase("claimsubcategorycode")) {
            textView.setTextColor(context.getResources().getColor(R.color.colorGrayDark));
            textView.setTextSize(18);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(
                    new ConstraintLayout.LayoutParams(
                            0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(textView);
            constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            constrainTextLabel(currentFieldIndex + 1, constraintSet, textView, layout);
        }  else if (field.map.equalsIgnoreCase("receiptimages")) {
            textView.setTextColor(context.getResources().getColor(R.color.colorGrayDark));
            textView.setTextSize(18);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(
                    new ConstraintLayout.LayoutParams(
                            0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(textView);
            constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            constrainTextLabel(currentFieldIndex + 1, constraintSet, textView, layout);
        } else if (field.map.equalsIgnoreCase("receiptdate")) {
            textView.setTextColor(context.getResources().getColor(R.color.colorGrayDark));
            textView.setTextSize(18);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(
                    new ConstraintLayout.LayoutParams(
                            0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(textView);
            constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            constrainTextLabel(currentFieldIndex + 1, constraintSet, textView, layout);
        } else if (field.map.equalsIgnoreCase("receiptnumber")) {
            // Shows a bold receipt-number prompt, then adds a single-line text input with no
            // length cap.
            textView.setText(R.string.receipt_number);
            textView.setTextColor(context.getResources().getColorStateList(R.drawable.text_button));
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setTextSize(18);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(
                    new ConstraintLayout.LayoutParams(
                            0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(textView);
            constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            constrainTextLabel(currentFieldIndex + 1, constraintSet, textView, layout);

            // MATCH_CONSTRAINT width sends this input through constrainInputWithOffset, so it
            // spans from beside the field label to the right edge.
            styleInputField(editTextView,
                    context,
                    context.getResources().getColor(R.color.colorGrayDark),
                    18,
                    Gravity.RIGHT, // gravity
                    1,    // maxLines
                    0, //maxLength,
                    InputType.TYPE_CLASS_TEXT,
                    EditorInfo.IME_ACTION_DONE,
                    false,
                    View.INVISIBLE,
                    ConstraintSet.MATCH_CONSTRAINT,
                    layout,
                    currentFieldIndex+1,
                    textView);
        } else if (field.map.equalsIgnoreCase("receiptamount")) {
            // Shows a bold amount prompt, then adds a number input that accepts a decimal point
            // and a sign.
            textView.setText(R.string.receipt_amount);
            textView.setTextColor(context.getResources().getColorStateList(R.drawable.text_button));
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setTextSize(18);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(
                    new ConstraintLayout.LayoutParams(
                            0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(textView);
            constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            constrainTextLabel(currentFieldIndex + 1, constraintSet, textView, layout);
            // NUMBER
            styleInputField(editTextView,
                    context,
                    context.getResources().getColor(R.color.colorGrayDark),
                    18,
                    Gravity.RIGHT, // gravity
                    1,    // maxLines
                    18, //maxLength,
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_NUMBER_FLAG_SIGNED,
                    EditorInfo.IME_ACTION_DONE,
                    false,
                    View.INVISIBLE,
                    ConstraintSet.WRAP_CONTENT,
                    layout,
                    currentFieldIndex+1,
                    textView);
        } else if (field.map.equalsIgnoreCase("reason")) {
            // Shows a bold reason prompt, then adds a multi-line text input with no line or length
            // limit.
            textView.setText(R.string.reason_value);
            textView.setTextColor(context.getResources().getColorStateList(R.drawable.text_button));
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setTextSize(18);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(
                    new ConstraintLayout.LayoutParams(
                            0, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(textView);
            constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            constrainTextLabel(currentFieldIndex + 1, constraintSet, textView, layout);

            // MULTI LINE
            styleInputField(editTextView,
                    context,
            context.getResources().getColor(R.color.colorGrayDark),
                    18,
                    Gravity.RIGHT, // gravity
                    0,    // maxLines
                    0, //maxLength,
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    EditorInfo.IME_ACTION_DONE,
                    false,
                    View.INVISIBLE,
                    ConstraintSet.MATCH_CONSTRAINT,
                    layout,
                    currentFieldIndex+1,
                    textView);
        } else if (field.map.equalsIgnoreCase("gstinclusive")) {
            // Builds the same two-option radio group as the RADIO case of addTextOrRadioField,
            // reading the first two labels of field.fieldType.list.
            RadioGroup radioButtonGroup = new RadioGroup(context);
            radioButtonGroup.setTag(new FieldTag(field.mandatory, field.fieldType.type, field.map));
            radioButtonGroup.setId(currentFieldIndex + 1);
            radioButtonGroup.setGravity(Gravity.RIGHT);
            radioButtonGroup.setOrientation(RadioGroup.HORIZONTAL);
            radioButtonGroup.setLayoutParams(
                    new ConstraintLayout.LayoutParams(0,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT));

            RadioButton radioButton = new RadioButton(context);
            radioButton.setId(currentFieldIndex+1+1001);
            radioButton.setText(field.fieldType.list.label.get(0));
            radioButton.setTextSize(18);
            radioButton.setPadding(0, 0, toDp(15), 0);
            radioButton.setTextColor(context.getResources().getColor(R.color.colorGrayDark));
            radioButtonGroup.addView(radioButton);

            radioButton = new RadioButton(context);
            radioButton.setId(currentFieldIndex+1+1002);
            radioButton.setText(field.fieldType.list.label.get(1));
            radioButton.setTextSize(18);
            radioButton.setPadding(0, 0, 0, 0);
            radioButton.setTextColor(context.getResources().getColor(R.color.colorGrayDark));
            radioButtonGroup.addView(radioButton);
            layout.addView(radioButtonGroup);
            constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            constrainRadioGroup(currentFieldIndex + 1, constraintSet, radioButtonGroup, layout);
        }
        return textView.getId();
    }

    /**
     * Adds an indeterminate spinner that starts invisible. It is centred horizontally by links to
     * both parent sides and sits 13dp above the bottom, the same bottom gap as the action buttons.
     */
    public static void addProgressBar(Context context, int progressBarId, ConstraintLayout layout) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        ProgressBar progressBar = new ProgressBar(context,null, android.R.attr.progressBarStyle);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setId(progressBarId);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.INVISIBLE);
        layout.addView(progressBar);
        ConstraintSet btnConstraintSet = new ConstraintSet();
        btnConstraintSet.clone(layout);
        btnConstraintSet.connect(progressBar.getId(), ConstraintSet.LEFT, layout.getId(), ConstraintSet.LEFT);
        btnConstraintSet.connect(progressBar.getId(), ConstraintSet.RIGHT, layout.getId(), ConstraintSet.RIGHT);
        btnConstraintSet.connect(progressBar.getId(), ConstraintSet.BOTTOM, layout.getId(), ConstraintSet.BOTTOM, toDp(13));
        btnConstraintSet.applyTo(layout);
    }

    /**
     * Parses the whole string as XML with a new default builder and returns its root element.
     * Configuration, parse and I/O failures are each logged under their own tag, and the method
     * then returns null instead of throwing.
     */
    public static Element parseXml(String string) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            // External entities resolve to empty input
            db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            InputSource is = new InputSource();
            // The string is read through a character stream, so no byte encoding is involved.
            is.setCharacterStream(new StringReader(string));
            doc = db.parse(is);
        } catch (ParserConfigurationException e) {
            Log.e("Parse Exception", "Parse error", e);
        } catch (SAXException e) {
            Log.e("SAX Exception", "SAX error.", e);
        } catch (IOException e) {
            Log.e("IO Exception", "IO error.", e);
        }
        // doc is still null after any caught failure.
        return doc != null ? doc.getDocumentElement() : null;
    }

    /**
     * The id read here is the label's own id (currentFieldId+1 from addLabel). Ids up to 108,
     * where id-101 is 7 or less, pin 20dp below the parent top. Higher ids hang 30dp below view
     * id-103, or below id-3 when that exists. For id 111, for example, the label checks view 108
     * and falls back to view 8.
     */
    private static void constrainLabel(ConstraintSet constraintSet, TextView textView, ConstraintLayout layout) {
        int currentFieldIndex = textView.getId();
        int connectTopTo, connectTop, margin;
        if (currentFieldIndex - 100 - 1 <= 7) {
            connectTopTo = layout.getId();
            connectTop = ConstraintSet.TOP;
            margin = toDp(20);
        } else {
            connectTopTo = currentFieldIndex - 101 - 2;
            connectTop = ConstraintSet.BOTTOM;
            margin = toDp(30);
            int viewId = connectTopTo + 100;
            View viewWithTag = layout.findViewById(viewId); // Input
            if (viewWithTag != null) {
                connectTopTo = viewId;
            }
        }
        constraintSet.connect(currentFieldIndex, ConstraintSet.TOP, connectTopTo, connectTop, margin);
        // The right edge sits 3dp left of view id-1, the view whose id the caller passed to
        // addLabel; that view must already be in the layout.
        constraintSet.connect(currentFieldIndex, ConstraintSet.RIGHT, currentFieldIndex-1, ConstraintSet.LEFT, toDp(3));
        constraintSet.constrainWidth(currentFieldIndex, ConstraintSet.WRAP_CONTENT);
        constraintSet.applyTo(layout);
    }

    /**
     * Positions a match-constraint input. At value ids up to 7, it pins the input 9dp from the top
     * and 18dp from the right, and the two margin parameters are not used. At higher ids, the
     * input stretches from 50dp past the row's field-name label to marginEndDps from the right,
     * and it sits marginTopDps below the previous row.
     */
    private static void constrainInputWithOffset(
            int currentFieldIndex,
            TextView view,
            AppCompatEditText inputView,
            ConstraintSet btnConstraintSet,
            ConstraintLayout layout,
            int marginTopDps,
            int marginEndDps) {
        if (currentFieldIndex <= 7) {
            btnConstraintSet.connect(inputView.getId(), ConstraintSet.TOP, layout.getId(), ConstraintSet.TOP, toDp(9));
            btnConstraintSet.connect(inputView.getId(), ConstraintSet.RIGHT, layout.getId(), ConstraintSet.RIGHT, toDp(18));
        } else {
            int fieldNameId = view.getId();
            btnConstraintSet.connect(inputView.getId(), ConstraintSet.RIGHT, layout.getId(), ConstraintSet.RIGHT, toDp(marginEndDps));
            // view is the row's value view, so fieldNameId-1 is the row's field-name label. For
            // value id 9, for example, the input's left edge links to label 8.
            btnConstraintSet.connect(inputView.getId(), ConstraintSet.LEFT, fieldNameId - 1, ConstraintSet.RIGHT, toDp(50));
            // fieldNameId-2 is the previous row's value view. For value id 9 that is 7, or 107
            // when an edit text exists there.
            int connectTopTo = fieldNameId - 1 - 1;
            int viewId = connectTopTo + 100;
            View viewWithTag = layout.findViewById(viewId); // Input
            if (viewWithTag != null) {
                connectTopTo = viewId;
                btnConstraintSet.connect(inputView.getId(), ConstraintSet.TOP, connectTopTo, ConstraintSet.BOTTOM, toDp(marginTopDps));
            } else {
                btnConstraintSet.connect(inputView.getId(), ConstraintSet.TOP, connectTopTo, ConstraintSet.BOTTOM, toDp(marginTopDps));
            }
        }
        btnConstraintSet.applyTo(layout);
    }

    /**
     * Places a radio group with the value id. Its left edge always sits 50dp past the field-name
     * label at id-1, and its right edge always sits 18dp inside the layout. At ids up to 7, the
     * group pins 15dp below the parent top; higher ids hang 25dp below the previous row's value
     * view, or below its edit text.
     */
    private static void constrainRadioGroup(
            int currentFieldIndex,
            ConstraintSet constraintSet,
            RadioGroup textView,
            ConstraintLayout layout) {
        final int currentFieldId = textView.getId();
        constraintSet.connect(currentFieldId, ConstraintSet.LEFT, currentFieldId-1, ConstraintSet.RIGHT, toDp(50));
        if (currentFieldIndex <= 7) {
            constraintSet.connect(currentFieldId, ConstraintSet.TOP, layout.getId(), ConstraintSet.TOP, toDp(15));
            constraintSet.connect(currentFieldId, ConstraintSet.RIGHT, layout.getId(), ConstraintSet.RIGHT, toDp(18));
        } else {
            constraintSet.connect(currentFieldId, ConstraintSet.RIGHT, layout.getId(), ConstraintSet.RIGHT, toDp(18));
            int connectTopTo = currentFieldId-1-1;
            int viewId = connectTopTo + 100;
            View viewWithTag = layout.findViewById(viewId); // Input
            if (viewWithTag != null) {
                connectTopTo = viewId;
            }
            constraintSet.connect(currentFieldId, ConstraintSet.TOP, connectTopTo, ConstraintSet.BOTTOM, toDp(25));
        }
        constraintSet.applyTo(layout);
    }

    /**
     * Positions a wrap-width input without any left link, so it hugs the right edge. At ids up to
     * 7 it pins 9dp from the top and the margin parameters are unused. At higher ids it sits
     * marginTopDps below the previous row's value view, or below that row's edit text when
     * present.
     */
    private static void constrainInput(
            int currentFieldIndex,
            TextView view,
            AppCompatEditText inputView,
            ConstraintSet btnConstraintSet,
            ConstraintLayout layout,
            int marginTopDps,
            int marginEndDps) {
        if (currentFieldIndex <= 7) {
            btnConstraintSet.connect(inputView.getId(), ConstraintSet.TOP, layout.getId(), ConstraintSet.TOP, toDp(9));
            btnConstraintSet.connect(inputView.getId(), ConstraintSet.RIGHT, layout.getId(), ConstraintSet.RIGHT, toDp(18));
        } else {
            btnConstraintSet.connect(inputView.getId(), ConstraintSet.RIGHT, layout.getId(), ConstraintSet.RIGHT, toDp(marginEndDps));
            int connectTopTo = view.getId()-1-1;
            int viewId = connectTopTo + 100;
            View viewWithTag = layout.findViewById(viewId); // Input
            if (viewWithTag != null) {
                connectTopTo = viewId;
                btnConstraintSet.connect(inputView.getId(), ConstraintSet.TOP, connectTopTo, ConstraintSet.BOTTOM, toDp(marginTopDps));
            } else {
                btnConstraintSet.connect(inputView.getId(), ConstraintSet.TOP, connectTopTo, ConstraintSet.BOTTOM, toDp(marginTopDps));
            }
        }
        btnConstraintSet.applyTo(layout);
    }

    /**
     * Fits the scroll view between two existing views: its top sits directly under disclaimerId
     * and its bottom 30dp above endId. All three ids must already be in the layout.
     */
    public static void constrainScrollView(
            final int disclaimerId, int endId, ScrollView scrollView, ConstraintLayout layout) {
        ConstraintSet scrollViewParamsConstraintSet = new ConstraintSet();
        scrollViewParamsConstraintSet.clone(layout);
        int sidePadding = toDp(0);
        scrollViewParamsConstraintSet.connect(
                scrollView.getId(), ConstraintSet.TOP, disclaimerId, ConstraintSet.BOTTOM, sidePadding);
        scrollViewParamsConstraintSet.connect(
                scrollView.getId(), ConstraintSet.BOTTOM, endId, ConstraintSet.TOP, toDp(30));
        scrollViewParamsConstraintSet.applyTo(layout);
    }

    // NOTE: should only be called after textView has been added to layout
    private static void constrainTextLabel(int currentFieldIndex, ConstraintSet constraintSet, TextView textView, ConstraintLayout layout) {
        // Places a value text view. At ids up to 2, it pins 15dp from the top and 18dp from the
        // right. At higher ids, it stretches from 50dp past the field-name label at id-1 to 18dp
        // from the right, and it sits 25dp below the previous row's value view at id-2, or below
        // that view's edit text at id+98.
        final int currentFieldId = textView.getId();
        if (currentFieldIndex <= 2) {
            constraintSet.connect(currentFieldId, ConstraintSet.TOP, layout.getId(), ConstraintSet.TOP, toDp(15));
            constraintSet.connect(currentFieldId, ConstraintSet.RIGHT, layout.getId(), ConstraintSet.RIGHT, toDp(18));
        } else {
            constraintSet.connect(currentFieldId, ConstraintSet.RIGHT, layout.getId(), ConstraintSet.RIGHT, toDp(18));
            constraintSet.connect(currentFieldId, ConstraintSet.LEFT, currentFieldId-1, ConstraintSet.RIGHT, toDp(50));
            int connectTopTo = currentFieldId-1-1;
            int viewId = connectTopTo + 100;
            View viewWithTag = layout.findViewById(viewId); // Input
            if (viewWithTag != null) {
                connectTopTo = viewId;
            }
            constraintSet.connect(currentFieldId, ConstraintSet.TOP, connectTopTo, ConstraintSet.BOTTOM, toDp(25));
        }
        constraintSet.applyTo(layout);
    }

    /**
     * Adds a wrap-size, right-aligned 18sp label with id currentFieldId+1, positions it through
     * constrainLabel, and returns that new id. Font padding is turned off so the label's height
     * matches its text.
     */
    public static int addLabel(Context context, String labelName, int currentFieldId, ConstraintLayout constraintLayout) {
        TextView textView = new TextView(context);
        textView.setId(currentFieldId+1);
        textView.setText(labelName);
        textView.setTextColor(context.getResources().getColor(R.color.colorGrayDark));
        textView.setTextSize(18);
        textView.setGravity(Gravity.RIGHT);
        textView.setIncludeFontPadding(false);
        textView.setLayoutParams(
                new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        constraintLayout.addView(textView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        // constrainLabel applies the set itself, so nothing further is needed here.
        constrainLabel(constraintSet, textView, constraintLayout);
        return textView.getId();
    }
}
