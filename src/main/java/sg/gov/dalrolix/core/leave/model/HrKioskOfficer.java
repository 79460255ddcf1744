/*
 * Holds one page of officer search results and exposes it through the Pageable interface, so
 * paging code can read items, page counts and sizes without knowing the JSON layout. getItems and
 * setItems work on the matches list, and the page counts come straight from the reply.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import sg.gov.dalrolix.core.model.search.Pageable;

public class HrKioskOfficer {
    @SerializedName(value = "data", alternate = {"Data"})
    public SearchData data;
    @SerializedName(value = "status", alternate = {"Status"})
    public String status;

    public static class SearchData implements Pageable<OfficerDetail> {
        /**
         * This field has no annotation, so Gson binds it by its own name, currentPage; paging code
         * can also set it through setCurrentPage.
         */
        public int currentPage;
        @SerializedName("matches")
        public List<OfficerDetail> matches;
        @SerializedName("totalPage")
        public int totalPage;
        @SerializedName("totalSize")
        public int totalSize;

        public int getCurrentPage() {
            return this.currentPage;
        }

        public List<OfficerDetail> getItems() {
            return this.matches;
        }

        public int getTotalPage() {
            return this.totalPage;
        }

        public int getTotalSize() {
            return this.totalSize;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setItems(List<OfficerDetail> matches) {
            this.matches = matches;
        }
    }
}
