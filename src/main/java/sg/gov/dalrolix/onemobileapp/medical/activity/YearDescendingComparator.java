/*
 * Supplies one shared comparator that orders medical year summaries newest year first, for the
 * claim form's year-summary observer.
 */
package sg.gov.dalrolix.onemobileapp.medical.activity;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import sg.gov.dalrolix.core.common.model.MedicalYearSumDisplay;

// Sorts year summaries in descending order of year, ignoring case.
final class YearDescendingComparator<T> implements Comparator<MedicalYearSumDisplay> {
    /**
     * Has no state, so one shared instance serves every sort.
     */
    public static final YearDescendingComparator INSTANCE = new YearDescendingComparator();

    YearDescendingComparator() {
    }

    @Override
    public final int compare(MedicalYearSumDisplay medicalYearSumDisplay, MedicalYearSumDisplay medicalYearSumDisplay2) {
        Intrinsics.checkParameterIsNotNull(medicalYearSumDisplay, "o2");
        Intrinsics.checkParameterIsNotNull(medicalYearSumDisplay2, "o1");
        String str = medicalYearSumDisplay2.year;
        Intrinsics.checkExpressionValueIsNotNull(str, "o1.year");
        String str2 = medicalYearSumDisplay.year;
        Intrinsics.checkExpressionValueIsNotNull(str2, "o2.year");
        // The second argument's year is compared with the first's, which reverses the order. The
        // strings are compared ignoring case, not as numbers, so "2024" sorts before "2023". A
        // null item or year throws.
        return StringsKt.compareTo(str, str2, true);
    }
}
