/*
 * Contract for starting a search for a key at a given page number.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

public interface Searchable {
    void search(String key,final int page);
}
