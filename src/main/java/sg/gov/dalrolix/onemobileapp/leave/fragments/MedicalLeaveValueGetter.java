/*
 * Adapts one string to LeaveConfig.ValueGetter; getValue hands back the constructor argument
 * unchanged, so a null code stays null.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig;

public final class MedicalLeaveValueGetter implements LeaveConfig.ValueGetter {
    public final String value;

    public MedicalLeaveValueGetter(String value) {
        this.value = value;
    }

    @Override
    public final String getValue() {
        return this.value;
    }
}
