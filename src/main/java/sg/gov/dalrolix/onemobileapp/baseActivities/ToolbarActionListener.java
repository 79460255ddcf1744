/*
 * Declares callbacks for a toolbar's primary, secondary and third actions.
 */
package sg.gov.dalrolix.onemobileapp.baseActivities;

public interface ToolbarActionListener {

    void onPrimaryAction();

    void onSecondaryAction();

    void onThirdAction();
}
