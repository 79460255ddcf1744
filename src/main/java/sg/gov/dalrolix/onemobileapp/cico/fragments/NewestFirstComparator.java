/*
 * Orders history entries by date, latest first, when CicoHistoryFragment sorts its list rows.
 */
package sg.gov.dalrolix.onemobileapp.cico.fragments;

import java.util.Comparator;

final class NewestFirstComparator<T> implements Comparator<CicoHistoryFragment.HistoryEntry> {
  public static final NewestFirstComparator INSTANCE = new NewestFirstComparator();

  @Override
  public final int compare(CicoHistoryFragment.HistoryEntry a, CicoHistoryFragment.HistoryEntry b) {
    // Arguments swapped to reverse natural date order.
    return b.getDate().compareTo(a.getDate());
  }
}
