package sg.gov.dalrolix.onemobileapp.views.cosmocalendar.selection;

/** Told after a tap on a day has changed the selection. */
public interface DaySelectedListener {
    void onDaySelected();
}
