/*
 * Serializable record for one bottom-dialog row. The constructor stores only date and author, and
 * type keeps its default of 0 unless it is set through the public field.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import java.io.Serializable;

public class BottomDialogItem implements Serializable {
    public String author;
    public String date;
    public int type;

    public BottomDialogItem(String date, String author, String remarks) {
        this.date = date;
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public int getType() {
        return type;
    }
}
