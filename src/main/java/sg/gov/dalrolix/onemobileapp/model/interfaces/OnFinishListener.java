/*
 * Single-method callback that fires when an operation finishes, carrying no result.
 */
package sg.gov.dalrolix.onemobileapp.model.interfaces;

public interface OnFinishListener {
	void onFinish();
}
