package sg.gov.dalrolix.onemobileapp.leave.listener;

import sg.gov.dalrolix.onemobileapp.leave.status.Callback2;

/** Told when a field of a leave form is edited. */
public interface OnFieldEditedListener extends Callback2 {
}
