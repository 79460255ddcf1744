package sg.gov.dalrolix.onemobileapp.dental.activity;

import kotlin.text.StringsKt;

import java.util.Comparator;

import sg.gov.dalrolix.core.common.model.MedicalYearSumDisplay;

/**
 * Orders year summaries by year, newest first (case-insensitive text comparison).
 */
final class YearDescendingComparator<T> implements Comparator<MedicalYearSumDisplay> {
    @Override
    public final int compare(MedicalYearSumDisplay o2, MedicalYearSumDisplay o1) {
        return StringsKt.compareTo(o1.year, o2.year, true);
    }
}
