package sg.gov.dalrolix.core.leave.model;

/**
 * Part of the day a leave date covers. The order is the one LeaveDate.getTimePeriod(int) reads;
 * value is that index, text the period code of the leave forms.
 */
public enum TimePeriod {
    FULLDAY(0, "fd"),
    AM(1, "am"),
    PM(2, "pm"),
    TM(3, "tm");

    private final int value;
    private final String text;

    TimePeriod(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
