/*
 * Contract for a page of T items, where the items and current page are settable but the totals are
 * read-only.
 */
package sg.gov.dalrolix.core.model.search;

import java.util.List;

public interface Pageable<T> {

    List<T> getItems();
    void setItems(List<T> items);
    void setCurrentPage(int currentPage);
    int getCurrentPage();
    int getTotalPage();
    int getTotalSize();
}
