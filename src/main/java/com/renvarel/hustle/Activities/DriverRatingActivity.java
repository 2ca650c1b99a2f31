/*
 * Shows the finished ride's driver, fare and favourite state, and lets the customer rate the
 * driver, skip the rating, or save the driver as a favourite. onResume reloads the ride from
 * SessionManager into rideDTO, which the display code, the favourite request and sendRating all
 * read, so none of them may run before onResume. Rating and skipping both go through sendRating.
 * It posts the feedback and, on a 200 response, calls utils.clearAllSession and starts a new home
 * task chosen by ride type. Each server call shows the progress bar while it is pending and passes
 * a 401 response to utils.handleAuthorization.
 */
package com.renvarel.hustle.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Delivery.Activities.DeliveryHomeActivity;
import com.renvarel.hustle.Enum.RideType;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.DriverModel;
import com.renvarel.hustle.Models.FeedbackModel;
import com.renvarel.hustle.Models.SavedDriverModel;
import com.renvarel.hustle.Models.VehicleCategoryModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.FeedbackDTO;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.Retrofit.ApiModels.SaveDriverDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;
import com.like.LikeButton;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverRatingActivity extends AppCompatActivity {

    /**
     * Current ride as stored in the session. It is null until the first onResume and is replaced
     * on every resume.
     */
    RideDTO rideDTO;

    /**
     * Retrofit service built in init and used for both the favourite request and the feedback
     * request.
     */
    APIInterface apiInterface;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.btnSendRate)
    Button btnSendRate;
    @BindView(R.id.btnReportProblem)
    Button btnReportProblem;

    @BindView(R.id.driverCompletedTrips)
    TextView driverCompletedTrips;
    @BindView(R.id.driverRating)
    TextView driverRating;
    @BindView(R.id.driverName2)
    TextView driverName2;
    @BindView(R.id.driverName)
    TextView driverName;
    @BindView(R.id.amount)
    TextView amount;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.driver_save)
    LikeButton driver_save;

    @BindView(R.id.profile_image)
    CircleImageView profileImagePicker;

    @BindView(R.id.skip_button_linear_layout)
    LinearLayout skipButton;

    @BindView(R.id.amount_textview)
    TextView amountTextView;
    @BindView(R.id.amount_striked)
    TextView amountStriked;

    /**
     * Set to this activity in init and used for toasts, session access and building intents.
     */
    Context context;

    /**
     * Keeps at most two decimals and drops trailing zeros, so 4.567 shows as "4.57" and 5.0 shows
     * as "5".
     */
    private static DecimalFormat df2 = new DecimalFormat("#.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Views exist only after this call, and init runs after it because ButterKnife.bind looks
        // the views up in this content. setUpComponents needs the bound views and the context that
        // init sets.
        setContentView(R.layout.activity_driver_rating);

        init();
        setUpComponents();
    }

    private void setUpComponents() {
        btnReportProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeCustomToast(context,getString(R.string.coming_soon));
            }
        });

        btnSendRate.setOnClickListener(v -> {
            // The cast drops any fraction, so a 3.5-star rating is sent as 3.
            int rating = (int) ratingBar.getRating();
            sendRating(rating);
        });

        driver_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries only ids: the session customer, the ride's driver and the
                // ride's vehicle category. The same request is sent whether the driver is
                // currently saved or not.
                utils.visibleProgress(context, progressBar);
                CustomerModel customer= new CustomerModel();
                customer.setId(new SessionManager(context).getId());

                DriverModel driver= new DriverModel();
                driver.setId(rideDTO.getRide().getDriver().getId());

                VehicleCategoryModel vehicleCategoryModel= new VehicleCategoryModel();
                vehicleCategoryModel.setId(rideDTO.getRide().getRideTypeCategory().getId());

                SavedDriverModel savedDriverModel= new SavedDriverModel(customer,driver,vehicleCategoryModel);

                SaveDriverDTO saveDriverDTO= new SaveDriverDTO();
                saveDriverDTO.setFavouritedriver(savedDriverModel);

                Call<SaveDriverDTO> call= apiInterface.savedDrivers(UserType.Customer.getId(),new SessionManager(context).getToken(),new SessionManager(context).getPhone(),saveDriverDTO);

                call.enqueue(new Callback<SaveDriverDTO>() {
                    @Override
                    public void onResponse(Call<SaveDriverDTO> call, Response<SaveDriverDTO> response) {
                        utils.goneProgress(context, progressBar);
                        // On success the heart is flipped from its state at the moment the
                        // response arrives, and the toast matches the new state.
                        if(response.code()==200)
                        {
                            if(driver_save.isLiked())
                            {
                                driver_save.setLiked(false);
                                Toast.makeCustomToast(context, getString(R.string.remove_from_fav));
                            }
                            else
                            {
                                driver_save.setLiked(true);
                                Toast.makeCustomToast(context, getString(R.string.successfully_save_partner));
                            }
                        }
                        else if (response.code() == 401) {
                            utils.handleAuthorization(context);
                        } else {
                            Toast.makeCustomErrorToast(context, context.getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveDriverDTO> call, Throwable t) {
                        utils.goneProgress(context, progressBar);
                        Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                    }
                });
            }
        });

        // The skip control is made slightly translucent, to 90% opacity.
        skipButton.setAlpha(0.9f);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping sends the same feedback request with zero stars.
                sendRating(0);
            }
        });
    }

    /**
     * Builds feedback with a fixed compliment string, the given star count and the whole current
     * ride, then posts it. rideDTO must already be loaded.
     */
    private void sendRating(int rating) {
        FeedbackDTO feedbackDTO= new FeedbackDTO();
        FeedbackModel feedbackModel= new FeedbackModel();
        feedbackModel.setComplimentText(getString(R.string.nice));
        feedbackModel.setTotalStars(rating);
        feedbackModel.setRide(rideDTO.getRide());
        feedbackDTO.setFeedback(feedbackModel);

        // The progress bar is shown before the call is queued and hidden in both callbacks,
        // whether the call succeeds or fails.
        utils.visibleProgress(context, progressBar);
        apiInterface.customerFeedback(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), feedbackDTO).enqueue(new Callback<RideDTO>() {
            @Override
            public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {
                utils.goneProgress(context, progressBar);

                if (response.code() == 200) {
                    // clearAllSession runs before the next screen is started.
                    utils.clearAllSession(context);
                    Intent intent;
                    // Delivery rides return to DeliveryHomeActivity and all other ride types
                    // return to HomeActivity. CLEAR_TASK together with NEW_TASK makes that screen
                    // the root of a fresh task, which removes this activity and everything under
                    // it.
                    if(rideDTO.getRide().getRideType()== RideType.DeliveryRide.getId())
                    {
                        intent = new Intent(context, DeliveryHomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    else
                    {
                        intent = new Intent(context, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    startActivity(intent);
                    finish();

                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<RideDTO> call, Throwable t) {
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
            }
        });
    }

    /**
     * Binds the annotated views, sets context and creates the API service. It must run before
     * setUpComponents.
     */
    private void init() {
        ButterKnife.bind(this);
        context = this;

        //api interface
        apiInterface = ApiClient.getClient().create(APIInterface.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so the screen reflects whatever ride the session holds now.
        rideDTO = new SessionManager(context).getCurrentRideModel(context);

        setUIAccordingToRideStatus();
        utils.getCurrentLocaleForApi(context);
    }

    /**
     * Fills the driver name, rating, trip count, photo and fare from rideDTO, then sets the
     * favourite heart.
     */
    void setUIAccordingToRideStatus() {


        //setup driver details

        try {
            // Any missing field in the ride, driver or fare throws here and is shown as an error
            // toast; the rest of the section, the heart included, is then skipped.
            driverName.setText(rideDTO.getRide().getDriver().getFirstName() + " " + rideDTO.getRide().getDriver().getLastName());
            driverName2.setText(getString(R.string.rate_your_trip_with) + " " + rideDTO.getRide().getDriver().getFirstName() + " " + rideDTO.getRide().getDriver().getLastName());
            // The average is shown over a fixed five, so an average of 4.25 reads "4.25/5".
            driverRating.setText(df2.format(rideDTO.getRide().getDriver().getRatings().getAverageRating()) + "/" + df2.format(5.0));
            // Using df2 here means a whole count of 12 shows as "12" with no decimals.
            driverCompletedTrips.setText(getString(R.string.completed) + " " + df2.format(rideDTO.getRide().getDriver().getCompletedRides()) + " " + getString(R.string.trips));

            //setup driver profile pic
            Picasso.get().load(ApiConstants.BASEIMAGEURL + rideDTO.getRide().getDriver().getImage()).placeholder(R.drawable.profilepic_editprofile).error(R.drawable.profilepic_editprofile).resize(500, 500)
                    .into(profileImagePicker);

            // With a promo code, amount shows the discounted amount as plain text, not through
            // df2, and amountStriked shows the full fare struck through. Without one, only amount
            // is shown, with the total fare.
            if (rideDTO.getRide().isPromoCodeApplied()) {
                amountStriked.setVisibility(View.VISIBLE);
                amountTextView.setVisibility(View.VISIBLE);

                amount.setText((rideDTO.getRide().getRideFare().getDiscountedAmount().toString())+" "+( rideDTO.getRide().getRideFare().getCurrency().getCode()));
                amountStriked.setText(df2.format(rideDTO.getRide().getRideFare().getTotalFare())+" "+( rideDTO.getRide().getRideFare().getCurrency().getCode()));
                // OR-ing the flag adds the strike-through and keeps the paint flags already set.
                amountStriked.setPaintFlags(amountStriked.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                amountTextView.setVisibility(View.GONE);
                amountStriked.setVisibility(View.GONE);

                amount.setText(df2.format(rideDTO.getRide().getRideFare().getTotalFare())+" "+( rideDTO.getRide().getRideFare().getCurrency().getCode()));
            }
            // This line is reached only when none of the reads above threw.
            setLike();

        }catch (Exception exception)
        {
            Toast.makeCustomErrorToast(context, exception.getMessage());
        }
    }

    /**
     * Comparing against Boolean.TRUE avoids unboxing a null favourite flag.
     */
    private void setLike()
    {
        // A driver whose favourite flag is absent is shown as not saved.
        if(Boolean.TRUE.equals(rideDTO.getRide().getDriver().getFavourite()))
        {
            driver_save.setLiked(true);
        }
        else {
            driver_save.setLiked(false);
        }
    }

    /**
     * super is not called, so the back key neither finishes this activity nor returns to an
     * earlier screen.
     */
    @Override
    public void onBackPressed() {
        // Do nothing when back is pressed
    }

}
