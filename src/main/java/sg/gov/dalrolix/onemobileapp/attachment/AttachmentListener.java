/*
 * Callbacks from the attachment grid for a tap on the add tile or on an attachment.
 */
package sg.gov.dalrolix.onemobileapp.attachment;

public interface AttachmentListener {
    void onAddClick();
    void onItemClick(Attachment2 item);
}
