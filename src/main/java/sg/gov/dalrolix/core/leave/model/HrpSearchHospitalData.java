/*
 * Presents a list of Hospital through the Pageable interface as a single fixed page, in the same
 * way as the officer version. The page, the page count and the total size are always 1, and
 * setCurrentPage does nothing. Both pairs of accessors replace one backing list, which keeps the
 * name officerDetails.
 */
package sg.gov.dalrolix.core.leave.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import sg.gov.dalrolix.core.model.search.Pageable;

public final class HrpSearchHospitalData implements Pageable<Hospital> {
    @NotNull
    private List<Hospital> officerDetails;

    public HrpSearchHospitalData(@NotNull List<Hospital> officerDetails) {
        Intrinsics.checkNotNullParameter(officerDetails, "officerDetails");
        this.officerDetails = officerDetails;
    }

    @Override
    public int getCurrentPage() {
        return 1;
    }

    @Override
    public List<Hospital> getItems() {
        return officerDetails;
    }

    @NotNull
    public final List<Hospital> getOfficerDetails() {
        return officerDetails;
    }

    @Override
    public int getTotalPage() {
        return 1;
    }

    @Override
    public int getTotalSize() {
        return 1;
    }

    @Override
    public void setCurrentPage(int i) {
    }

    /**
     * Throws on null before replacing the list, so the shown setters never leave the list null.
     */
    @Override
    public void setItems(@NotNull List<Hospital> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        officerDetails = items;
    }

    public final void setOfficerDetails(@NotNull List<Hospital> officerDetails) {
        Intrinsics.checkNotNullParameter(officerDetails, "<set-?>");
        this.officerDetails = officerDetails;
    }
}
