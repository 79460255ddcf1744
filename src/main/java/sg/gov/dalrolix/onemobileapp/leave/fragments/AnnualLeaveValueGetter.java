/*
 * Wraps a fixed string as a LeaveConfig.ValueGetter; getValue returns exactly the value given to
 * the constructor, null included.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig;

public final class AnnualLeaveValueGetter implements LeaveConfig.ValueGetter {
    public final String value;

    public AnnualLeaveValueGetter(String value) {
        this.value = value;
    }

    @Override
    public final String getValue() {
        return this.value;
    }
}
