/*
 * Contract for a component that loads and signals completion through a callback.
 */
package sg.gov.dalrolix.onemobileapp.model.interfaces;

public interface ITransactionFragment {
	void load(OnFinishListener onFinishListener);
}
