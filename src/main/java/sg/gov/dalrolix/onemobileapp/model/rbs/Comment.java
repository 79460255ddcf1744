/*
 * Plain holder for one comment: its text, author and time.
 */
package sg.gov.dalrolix.onemobileapp.model.rbs;

import java.util.Date;

public class Comment {
    public String message;

    public String createdBy;

    public Date commentedOn;
}
