package com.calravel.pma.feature.main.view;

import com.calravel.rbm.data.Station;

/** The pages (stations) that a row of tabs stands for. */
public interface TabPageAdapter {
    int getCount();

    Station get(int position);

    /** @return the page's title, or null when its logo stands for it */
    String getPageTitle(int position);
}
