/*
 * Lists the stages of a data load, each with a fixed integer code from 0 to 6 returned by getCode.
 */
package sg.gov.dalrolix.onemobileapp.leave.status;

/**
 * enum class for Data progress
 */
public enum DataProgress {
    NONE(0),
    REQUESTING(1),
    FAILED(2),
    NO_INTERNET(3),
    AUTH_FAILED(4),
    SILENT_FAILED(5),
    MINI_APP_FAILED(6);

    private final int code;

    DataProgress(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
