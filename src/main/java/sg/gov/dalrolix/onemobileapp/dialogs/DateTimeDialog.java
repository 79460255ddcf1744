/*
 * Dialog fragment with a Date tab and a Time tab, whose pickers start at the moment the fragment
 * object was created. Pressing OK merges the picked date and 24-hour time into a new Calendar,
 * passes it with the stored request code to the listener set by setOnDateTimeSetListener, and
 * dismisses the dialog.
 */
package sg.gov.dalrolix.onemobileapp.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TabHost;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

import sg.gov.digitalworkplace.R;

public class DateTimeDialog extends DialogFragment {
    private int requestCode;
    private Calendar calendar = Calendar.getInstance();
    private OnDateTimeSetListener dateTimeListener;

    /**
     * The request code is handed back unchanged, so one listener can serve several of these
     * dialogs.
     */
    public void setOnDateTimeSetListener(int requestCode, OnDateTimeSetListener listener) {
        this.requestCode = requestCode;
        this.dateTimeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_date_time, container, false);
        TabHost tabHost = v.findViewById(R.id.tabHost);
        // setup() must come before addTab when the TabHost is found by ID rather than hosted by a
        // TabActivity.
        tabHost.setup();
        TabHost.TabSpec spec = tabHost.newTabSpec("Date");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Date");
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("Time");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Time");
        tabHost.addTab(spec);

        DatePicker datePicker = v.findViewById(R.id.datePicker);
        // calendar, now when the dialog is made, seeds both pickers.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);
        // Days before today are disabled, but the time is not limited, so a time earlier today can
        // still be returned.
        datePicker.setMinDate(new Date().getTime());

        TimePicker timePicker = v.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        Button bOk = v.findViewById(R.id.bOk);
        bOk.setOnClickListener(vv -> {
            // Starts from the current time, so seconds and milliseconds keep their values from the
            // moment OK is pressed; only the date, hour and minute are replaced.
            Calendar cal = Calendar.getInstance();
            // DatePicker months are zero-based, the same as Calendar's, so the month is passed
            // through with no offset.
            cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            // dateTimeListener must be set through setOnDateTimeSetListener before OK is pressed,
            // or this throws.
            dateTimeListener.onDateTimeSet(requestCode, cal);
            dismiss();
        });

        return v;
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(int requestCode, Calendar calendar);
    }
}
