/*
 * Carries six strings that describe one search result. The constructor sets all of them and the
 * getters only read them. getIndex passes the key to the Indexable contract, so each item is
 * indexed by its key.
 */
package sg.gov.dalrolix.onemobileapp.data.search;

import sg.gov.dalrolix.core.model.search.Indexable;

public class SearchItem implements Indexable {

    /**
     * The fields are package-private, so classes in this package can change them after
     * construction even though there are no setters.
     */
    String subtitle;
    String key;
    String description;
    String type;
    String title;
    String address;

    public SearchItem(String key, String title,String subtitle, String description, String type, String address) {
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.type = type;
        this.address = address;
    }

    public String getSubtitle() {
        return subtitle;
    }
    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
    public String getAddress() {
        return address;
    }

    @Override
    public String getIndex() {
        return key;
    }
}
