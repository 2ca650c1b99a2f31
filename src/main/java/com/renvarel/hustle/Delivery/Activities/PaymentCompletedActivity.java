/*
 * Shows a rating screen after a ride or delivery ends and posts the chosen star count as customer
 * feedback. onCreate sets the layout, then init binds the views and builds the API client, and
 * only then does setupComponents run; it needs the context and the bound views that init prepares.
 * setupComponents loads the current ride from the session into a field. sendRating builds the
 * feedback body from that ride and, after a 200 reply, clears the session and opens the home
 * screen that matches the ride type.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Enum.RideType;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.FeedbackModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.FeedbackDTO;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentCompletedActivity extends AppCompatActivity {

    /**
     * Set to this activity in init and used for session access, progress helpers, toasts and
     * intents.
     */
    Context context;
    @BindView(R.id.btnSendRate)
    Button btnSendRate;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rate_your_order_with)
    TextView rateYourOrderWith;
    APIInterface apiInterface;
    /**
     * Stays null until setupComponents reads the current ride from the session; sendRating and its
     * response callback both read it later.
     */
    RideDTO rideDTO=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_activity_payment_completed);
        init();
        setupComponents();
    }

    private void setupComponents(){
        SessionManager sessionManager = new SessionManager(context);
        rideDTO=sessionManager.getCurrentRideModel(context);

        // The label becomes the localized prompt, one space, then the customer's first name from
        // the stored ride.
        rateYourOrderWith.setText(getString(R.string.rate_your_order_with).concat(" ").concat(rideDTO.getRide().getCustomer().getFirstName()));

        // The rating is cast to int, which drops any fraction, so 3.5 stars is sent as 3.
        btnSendRate.setOnClickListener(view -> sendRating((int) ratingBar.getRating()));
    }

    private void sendRating(int rating){
        FeedbackDTO feedbackDTO=new FeedbackDTO();
        FeedbackModel feedbackModel=new FeedbackModel();
        // The compliment is always the fixed "nice" string resource; only the star count varies
        // between requests.
        feedbackModel.setComplimentText(getString(R.string.nice));
        feedbackModel.setTotalStars(rating);
        feedbackModel.setRide(rideDTO.getRide());
        feedbackDTO.setFeedback(feedbackModel);

        // The progress bar shown here is hidden again in both onResponse and onFailure.
        utils.visibleProgress(context,progressBar);
        // The request sends the customer user-type id, the session token and the session phone
        // with the body; each of the last two reads comes from a new SessionManager.
        Call<RideDTO> call = apiInterface
                .customerFeedback(UserType.Customer.getId(),new SessionManager(context).getToken(),new SessionManager(context).getPhone(),feedbackDTO);

        call.enqueue(new Callback<RideDTO>() {
            @Override
            public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {

                utils.goneProgress(context,progressBar);
                if (response.code()==200){


                    // The ride is already held in rideDTO, so the ride-type check below still
                    // works after the session is cleared.
                    utils.clearAllSession(context);
                    Intent intent;
                    // A delivery ride returns to DeliveryHomeActivity; every other ride type
                    // returns to HomeActivity.
                    if (rideDTO.getRide().getRideType()== RideType.DeliveryRide.getId()){
                        intent=new Intent(context,DeliveryHomeActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot
                        // reach this rating screen again.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    else {
                        intent=new Intent(context, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    startActivity(intent);
                    finish();


                }
                else if (response.code() == 401) {
                    // A 401 reply is passed to the shared authorization handler, and no navigation
                    // happens here.
                    utils.handleAuthorization(context);
                }
                else {
                    // Any other status shows a generic error and keeps the screen open, so the
                    // user can send again.
                    Toast.makeCustomErrorToast(context,getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<RideDTO> call, Throwable t) {
                utils.goneProgress(context,progressBar);
                // A transport failure, as opposed to an error status, gets the check-internet
                // message.
                Toast.makeCustomErrorToast(context,getString(R.string.please_check_internet));
            }
        });

    }


    private void init() {
        context=this;
        // Binding must follow setContentView in onCreate, because the views are looked up in the
        // window's content.
        ButterKnife.bind(this);
        apiInterface = ApiClient.getClient().create(APIInterface.class);
    }

}
