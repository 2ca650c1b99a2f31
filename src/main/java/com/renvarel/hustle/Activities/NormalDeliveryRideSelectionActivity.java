/*
 * Lets the user choose between a normal ride and a delivery ride by tapping one of two layouts.
 * onCreate runs init, which binds the views, before setUpComponents attaches click handlers to
 * those bound fields. Each tap builds an Intent for the matching home screen and copies the promo
 * and updateCustomer extras into it with getIntentData. It then stores the chosen ride type id in
 * the session, starts the target with a slide animation and finishes this screen.
 */
package com.renvarel.hustle.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Delivery.Activities.DeliveryHomeActivity;
import com.renvarel.hustle.Enum.RideType;
import com.renvarel.hustle.R;
import com.renvarel.hustle.SessionManager.SessionManager;

public class NormalDeliveryRideSelectionActivity extends AppCompatActivity {

    @BindView(R.id.normalRideLayout)
    RelativeLayout normalRideLayout;
    @BindView(R.id.deliveryRideLayout)
    RelativeLayout deliveryRideLayout;
    /**
     * Activity context, assigned in init and reused to construct SessionManager in both click
     * handlers.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_delivery_ride_selection);

        init();
        setUpComponents();
    }

    private void setUpComponents() {


        deliveryRideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NormalDeliveryRideSelectionActivity.this, DeliveryHomeActivity.class);
                // Extras are copied before startActivity, since changes made to the Intent after
                // it is started would not reach the target activity.
                getIntentData(intent);
                // ride type 2: delivery ride
                new SessionManager(context).setRideType(context, RideType.DeliveryRide.getId());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // Finishing destroys the selection screen, so leaving the delivery home does not
                // come back to it.
                finish();
            }
        });
        normalRideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NormalDeliveryRideSelectionActivity.this, HomeActivity.class);
                getIntentData(intent);
                // ride type 1: normal ride
                new SessionManager(context).setRideType(context, RideType.NormalRide.getId());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                finish();
            }
        });

    }

    /**
     * Copies each of the four extras only when the incoming intent carries it, keeping its type
     * (double, String, boolean, boolean). A key that is absent stays absent in the target instead
     * of arriving as a default such as 0.0 or false.
     */
    private void getIntentData(Intent intent) {
        if (getIntent().hasExtra("promo_amount")) {
            intent.putExtra("promo_amount", getIntent().getExtras().getDouble("promo_amount"));
        }
        if (getIntent().hasExtra("promo_country_name")) {
            intent.putExtra("promo_country_name", getIntent().getExtras().getString("promo_country_name"));
        }
        if (getIntent().hasExtra("promo_status")) {
            intent.putExtra("promo_status", getIntent().getExtras().getBoolean("promo_status"));
        }
        if (getIntent().hasExtra("updateCustomer")) {
            intent.putExtra("updateCustomer", getIntent().getExtras().getBoolean("updateCustomer"));
        }
    }

    private void init() {
        context = this;
        ButterKnife.bind(this);
    }
}
