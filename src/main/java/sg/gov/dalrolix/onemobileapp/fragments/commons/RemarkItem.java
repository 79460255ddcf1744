/*
 * Serializable remark record holding author, date and remark text, which RemarkAdapter reads
 * through the getters. The constructor fills those three fields; timestamp and type stay at zero
 * unless they are set through their public fields.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import java.io.Serializable;

public class RemarkItem implements Serializable {
    public String author;
    public String date;
    public long timestamp;
    public String remarks;
    public int type;

    public RemarkItem(String date, String author, String remarks) {
        this.date = date;
        this.author = author;
        this.remarks = remarks;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public String getRemarks() {
        return remarks;
    }
}
