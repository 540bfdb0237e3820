// Stand-in for kelin BannerView (com.kelin.banner), which no registry here serves.
package com.kelin.banner;

import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a BannerView.
 *
 * @param <T> the type of the value the entry stands for.
 */
public interface BannerEntry<T> {

    /** Makes the page's view; the banner adds it to parent itself. */
    View onCreateView(ViewGroup parent);

    CharSequence getTitle();

    CharSequence getSubTitle();

    /** Whether newEntry shows the same thing, so that setEntries can keep the pages it has. */
    boolean same(BannerEntry newEntry);
}
