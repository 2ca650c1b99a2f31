/*
 * Builds a fresh fragment for a page only when the pager asks for one; FragmentPagerAdapter keeps
 * fragments it has made in the FragmentManager and reuses them, and with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
 */
package com.renvarel.hustle.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renvarel.hustle.Fragments.FragmentScheduledTrips;
import com.renvarel.hustle.Fragments.FragmentTripsHistory;

/**
 * The two tabs of the customer's trips: the ride history first, the upcoming scheduled rides
 * second.
 */
public class CustomerHistoryUpcomingPagerAdapter extends FragmentPagerAdapter {

    public CustomerHistoryUpcomingPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // getCount limits positions to 0 and 1; anything but 0 gives the scheduled page.
        return position == 0 ? new FragmentTripsHistory() : new FragmentScheduledTrips();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
