/*
 * Assigns MyTripsActivity's view pager, back button, tab layout and header from the layout by id,
 * and findRequiredViewAsType checks each view's type. The one-argument constructor searches the
 * activity's decor view. unbind clears the stored target before nulling the four fields.
 */
package com.renvarel.hustle.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;
import com.google.android.material.tabs.TabLayout;

public class MyTripsActivity_ViewBinding implements Unbinder {
  private MyTripsActivity target;

  @UiThread
  public MyTripsActivity_ViewBinding(MyTripsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTripsActivity_ViewBinding(MyTripsActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTripsActivity target = this.target;
    // A second unbind finds the target already cleared and throws IllegalStateException instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.backButton = null;
    target.tabLayout = null;
    target.header = null;
  }
}
