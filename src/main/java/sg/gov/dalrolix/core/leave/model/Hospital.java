package sg.gov.dalrolix.core.leave.model;

import sg.gov.dalrolix.core.model.search.Indexable;

/** A medical institution of the leave hospital list; searched by name. */
public class Hospital implements Indexable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getIndex() {
        return name;
    }
}
