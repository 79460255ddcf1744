/*
 * Plain holder for a quote's words, its author and a list of type labels, all set together by the
 * constructor.
 */
package sg.gov.dalrolix.onemobileapp.model;

import java.util.List;

public class Quote {
    public String words;
    public String author;
    public List<String> type;

    public Quote(String words, String author, List<String> type) {
        this.words = words;
        this.author = author;
        this.type = type;
    }
}
