/*
 * Holds one tab's fragment, the title the pager adapters show, and the tag that
 * SegmentedBaseActivity matches to select or report tabs.
 */
package sg.gov.dalrolix.onemobileapp.baseActivities;

import androidx.fragment.app.Fragment;

/**
 * <p>DTO class for CollapsableBaseActivity.</p>
 */
public class TabItem {

    public Fragment fragment;
    public String title;
    public String tag;

    public TabItem(Fragment fragment, String title, String tag) {
        this.fragment = fragment;
        this.title = title;
        this.tag = tag;
    }

}
