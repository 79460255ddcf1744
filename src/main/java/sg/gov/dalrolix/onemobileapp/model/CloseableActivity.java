/*
 * Declares one hook, onClose, that implementers run when asked to close.
 */
package sg.gov.dalrolix.onemobileapp.model;

public interface CloseableActivity {

  void onClose();
}
