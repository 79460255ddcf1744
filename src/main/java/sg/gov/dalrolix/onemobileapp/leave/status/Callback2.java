package sg.gov.dalrolix.onemobileapp.leave.status;

/**
 * Single-method interface, so a no-argument lambda or method reference fits it.
 */
public interface Callback2 {
    void execute();

    /** The Java fragments' name for execute. */
    default void onFieldChanged() {
        execute();
    }
}
