/*
 * Presents a plain list of OfficerDetail through the Pageable interface as one fixed page. The
 * current page, the page count and the total size are all the constant 1, and setCurrentPage
 * ignores its argument. getItems, setItems, getOfficerDetails and setOfficerDetails all read or
 * replace the same list.
 */
package sg.gov.dalrolix.core.leave.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import sg.gov.dalrolix.core.model.search.Pageable;

public final class HrpSearchData implements Pageable<OfficerDetail> {
    @NotNull
    private List<OfficerDetail> officerDetails;

    /**
     * The Kotlin runtime check throws on a null argument before the field is set.
     */
    public HrpSearchData(@NotNull List<OfficerDetail> officerDetails) {
        Intrinsics.checkNotNullParameter(officerDetails, "officerDetails");
        this.officerDetails = officerDetails;
    }

    @Override
    public int getCurrentPage() {
        return 1;
    }

    @Override
    public List<OfficerDetail> getItems() {
        return officerDetails;
    }

    @NotNull
    public final List<OfficerDetail> getOfficerDetails() {
        return officerDetails;
    }

    @Override
    public int getTotalPage() {
        return 1;
    }

    @Override
    public int getTotalSize() {
        // Returns 1 whatever the length of the list, so it does not count the items.
        return 1;
    }

    @Override
    public void setCurrentPage(int i) {
    }

    @Override
    public void setItems(@NotNull List<OfficerDetail> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        officerDetails = items;
    }

    public final void setOfficerDetails(@NotNull List<OfficerDetail> officerDetails) {
        Intrinsics.checkNotNullParameter(officerDetails, "<set-?>");
        this.officerDetails = officerDetails;
    }
}
