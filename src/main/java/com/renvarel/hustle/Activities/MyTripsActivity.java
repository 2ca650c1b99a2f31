/*
 * Shows the customer's trips as two tabs, history and upcoming, over a ViewPager that
 * CustomerHistoryUpcomingPagerAdapter fills. The theme and the header colours follow the ride type
 * that SessionManager returns, and a ride type of 2 switches the header and the tab bar to
 * colorPrimaryDelivery. onCreate applies the theme before inflating the layout. init then binds
 * the views and links the pager to the tabs, and setUpComponents gives the tabs custom labels and
 * makes the back arrow close the screen.
 */
package com.renvarel.hustle.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Adapter.CustomerHistoryUpcomingPagerAdapter;
import com.renvarel.hustle.Enum.RideType;
import com.renvarel.hustle.R;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Utilities.GetLocale;
import com.renvarel.hustle.Utilities.utils;
import com.google.android.material.tabs.TabLayout;

public class MyTripsActivity extends AppCompatActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    Context context;
    @BindView(R.id.header)
    LinearLayout header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The theme must be applied before setContentView; views that have already been inflated
        // keep the old theme's styling.
        utils.changeTheme(context, new SessionManager(context).getRideType());

        setContentView(R.layout.activity_my_trips);
        init();
        setUpComponents();
    }

    private void init() {
        context = this;
        ButterKnife.bind(this);
        // Needs the views bound on the line above, since it colours header and tabLayout directly.
        changingThemeColor();
        viewPager.setAdapter(new CustomerHistoryUpcomingPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager creates one tab per adapter page, and setUpComponents customises tabs
        // 0 and 1 only after this call has run.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void changingThemeColor() {
        if(new SessionManager(context).getRideType() == RideType.DeliveryRide.getId()){
            header.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDelivery));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDelivery));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the locale is read again each time the
        // screen returns to the front.
        utils.getCurrentLocaleForApi(context);
    }

    private void setUpComponents() {
        new GetLocale(backButton);
        LayoutInflater mInflater = LayoutInflater.from(this);

        // Customise the first tab.
        View v1 = mInflater.inflate(R.layout.tab_text_layout, null, false);
        ((TextView) v1.findViewById(R.id.tab_text)).setText(getString(R.string.history));
        // Each tab gets its own inflated tab_text_layout; tab 0 shows the history label and tab 1
        // the upcoming label.
        tabLayout.getTabAt(0).setCustomView(v1);
        View v2 = mInflater.inflate(R.layout.tab_text_layout, null, false);
        ((TextView) v2.findViewById(R.id.tab_text)).setText(getString(R.string.upcoming));
        tabLayout.getTabAt(1).setCustomView(v2);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
