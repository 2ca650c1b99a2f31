/*
 * Runs a two-step phone login: the phone number arrives as the "phoneNumber" intent extra, the
 * user types the PIN sent to it, and the server's verification reply decides the next screen. init
 * binds the views, creates the app and Google Retrofit interfaces and starts a 30-second resend
 * countdown, and setUpComponents installs the resend and next handlers and requests a Firebase
 * instance token. A verified number with no customer data goes to SignupActivity. A known customer
 * is first checked for a pending ride and then either opens ride selection or has that ride's
 * distance fetched and cached before moving on.
 */
package com.renvarel.hustle.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Firebase.FirebaseMessagingService;
import com.renvarel.hustle.Models.CacheRequestRideModel;
import com.renvarel.hustle.Models.GoogleDistanceApiModel.GoogleDistanceApiModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.APIInterfaceForGoogleApis;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiClientForGoogleApis;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.Retrofit.ApiModels.ValidateNumberDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Snackbar.SnackBar;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;
import com.renvarel.hustle.Validity.Validity;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.pin)
    EditText pin;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * _phoneNumber is assigned once in init and reused by both API calls and the signup intent.
     * firebaseToken stays null until the Firebase task succeeds, so whatever it holds at the
     * moment next is tapped is what gets sent.
     */
    String _phoneNumber, firebaseToken = null;
    Context context;
    @BindView(R.id.resendCode)
    TextView resendCode;
    /**
     * Gates the resend link: true while the timer runs, false only after onFinish, and true again
     * once a resend succeeds and the timer restarts.
     */
    boolean isCountDown = true;
    APIInterface apiInterface;
    /**
     * Created and started in init and restarted only after a resend returns HTTP 200.
     */
    CountDownTimer countDownTimer;
    APIInterfaceForGoogleApis apiInterfaceForGoogleApis;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before init, because ButterKnife.bind there looks the
        // annotated views up in it.
        setContentView(R.layout.activity_login);
        // init must come first: the listeners below use context, apiInterface, countDownTimer and
        // _phoneNumber, which init assigns.
        init();
        setUpComponents();
    }

    private void setUpComponents() {
        // Shows the number that the PIN was sent to.
        phoneNumber.setText(_phoneNumber);

        resendCode.setOnClickListener(view ->{
                // Taps are ignored while the countdown runs; afterwards the same number is sent to
                // validateNumber again to request a new code.
                if (!isCountDown) {
                    utils.visibleProgress(context, progressBar);

                    apiInterface.validateNumber(_phoneNumber).enqueue(new Callback<ValidateNumberDTO>() {
                        @Override
                        public void onResponse(Call<ValidateNumberDTO> call, Response<ValidateNumberDTO> response) {
                            utils.goneProgress(context, progressBar);

                            // Only HTTP 200 shows the new code (as CheckNumberActivity does),
                            // restarts the 30-second window and locks the link again. Any other
                            // status or a transport failure leaves isCountDown false, so the user
                            // can tap again straight away.
                            if (response.code() == 200) {
                                if (response.body().getOTP() != 0) {
                                    FirebaseMessagingService.showNotificationOfOTP(context, response.body().getOTP());
                                }
                                countDownTimer.start();
                                isCountDown = true;

                            } else {
                                SnackBar.makeCustomErrorSnack(context, getString(R.string.send_code_failed));
                            }
                        }

                        @Override
                        public void onFailure(Call<ValidateNumberDTO> call, Throwable t) {
                            utils.goneProgress(context, progressBar);
                            SnackBar.makeCustomErrorSnack(context, getString(R.string.send_code_failed));
                        }
                    });
                }
            });
        // Asynchronous, so the token may still be null when the user submits the PIN; a failed
        // task sets it to null explicitly rather than keeping an older value.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        firebaseToken = Objects.requireNonNull(task.getResult()).getToken();
                    } else {
                        firebaseToken = null;
                    }
                });
            btnNext.setOnClickListener(view -> {
                // trim() removes surrounding spaces before Validity.isPinTrue decides whether any
                // request is sent.
                String code = pin.getText().toString().trim();
                if (Validity.isPinTrue (code, context)){
                    utils.visibleProgress(context, progressBar);
                        // The verify call carries the number, the entered PIN and the current
                        // firebaseToken, and its reply drives every later branch.
                        apiInterface.verifyCustomerNumber(_phoneNumber, code, firebaseToken).enqueue(new Callback<ValidateNumberDTO>() {
                            @Override
                            public void onResponse(Call<ValidateNumberDTO> call, Response<ValidateNumberDTO> response) {
                                if (response.code() == 200) {
                                    // A 200 with no customer data means the PIN was accepted but
                                    // no customer exists yet, so the number and the PIN, parsed to
                                    // an int, go to SignupActivity. This activity is not finished,
                                    // so Back returns here.
                                    if (response.body().getCustomerData() == null) {
                                        utils.goneProgress(context, progressBar);
                                        Intent intent = new Intent(context, SignupActivity.class);
                                        intent.putExtra("phoneNumber", _phoneNumber);
                                        intent.putExtra("pin", Integer.parseInt(code));
                                        startActivity(intent);
                                    } else {
                                        // Known customer: before any session is built, the server
                                        // is asked whether this customer has a pending ride, using
                                        // the token and the identity from the verify reply.
                                        com.renvarel.hustle.Toast.Toast.makeCustomToast(context, getString(R.string.pending_rides_check));

                                        apiInterface.checkCustomerPendingRide(UserType.Customer.getId(),
                                                response.body().getToken(),
                                                        response.body().getCustomerData().getPhoneNumber(),
                                                response.body().getCustomerData().getId()).enqueue(new Callback<RideDTO>() {
                                            @Override
                                            public void onResponse(Call<RideDTO> call, Response<RideDTO> res) {
                                                // Outcomes are: 200 with an empty body means no
                                                // pending ride; 200 with a body means resume that
                                                // ride; 404 with an empty body is treated like no
                                                // pending ride; 401 goes to
                                                // utils.handleAuthorization; any other status shows
                                                // a network error.
                                                if (res.code() == 200) {
                                                            if (res.body() == null) {
                                                                // The SessionManager is built from the verify
                                                                // reply's customer fields, firebaseToken and the
                                                                // server token before navigating away. Here response
                                                                // is still the outer verify reply, while res is the
                                                                // pending-ride reply.
                                                                new SessionManager(context,
                                                                        response.body().getCustomerData().getId(),
                                                                        response.body().getCustomerData().getFirstName(),
                                                                        response.body().getCustomerData().getLastName(),
                                                                        response.body().getCustomerData().getEmailAddress(),
                                                                        response.body().getCustomerData().getPhoneNumber(),
                                                                        firebaseToken,
                                                                        response.body().getToken(),
                                                                        response.body().getCustomerData().getImage());
                                                                utils.goneProgress(context, progressBar);
                                                                Intent intent = new Intent(context, NormalDeliveryRideSelectionActivity.class);
                                                                // CLEAR_TASK together with NEW_TASK starts ride
                                                                // selection in a fresh task with earlier activities
                                                                // removed, so Back cannot reach the login flow.
                                                                // finish() also ends this screen.
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                // The promo amount, currency code and reward
                                                                // eligibility are read from the customer's referral
                                                                // data and passed along with updateCustomer set to
                                                                // true.
                                                                intent.putExtra("promo_amount", response.body().
                                                                        getCustomerData().
                                                                        getReferralCustomer().
                                                                        getReferralDiscount().getAmount());
                                                                intent.putExtra("promo_country_name", response.body().
                                                                        getCustomerData().
                                                                        getReferralCustomer().
                                                                        getReferralDiscount().getCurrency().getCurrencyCode());
                                                                intent.putExtra("promo_status", response.body().
                                                                        getCustomerData().
                                                                        getReferralCustomer().
                                                                        getEligibleForReward());
                                                                intent.putExtra("updateCustomer", true);
                                                                startActivity(intent);
                                                                finish();

                                                            } else {
                                                                // A pending ride exists. Its end points are
                                                                // formatted as "latitude,longitude" strings, so a
                                                                // latitude of 24.86 and a longitude of 67.01 give
                                                                // "24.86,67.01".
                                                                LocationModel source = res.body().getRide().getSource();

                                                                LocationModel destination = res.body().getRide().getDestination();

                                                                String sourceName = res.body().getRide().getSource().getName();

                                                                String destinationName = res.body().getRide().getDestination().getName();
                                                                String origin = source.getLatitude() + "," + source.getLongitude();
                                                                String destinationLatLng = destination.getLatitude() + "," + destination.getLongitude();

                                                                // Requests the distance between the two points,
                                                                // passing "imperial", both coordinate strings and a
                                                                // key from the string resources.
                                                                apiInterfaceForGoogleApis.getDistanceBetweenTwoPoints("imperial", origin
                                                                        , destinationLatLng, getString(R.string.google_maps_key2)).enqueue(new Callback<GoogleDistanceApiModel>() {
                                                                    @Override
                                                                    public void onResponse(Call<GoogleDistanceApiModel> call, Response<GoogleDistanceApiModel> distanceResponse) {
                                                                        if (distanceResponse.code() == 200) {
                                                                            // On 200, the distance reply and both named
                                                                            // locations are wrapped in CacheRequestRideModel.
                                                                            // Then the session is built and the ride details and
                                                                            // the pending RideDTO are cached through
                                                                            // SessionManager before utils.continueToNextScreen
                                                                            // moves on. distanceResponse is the distance reply, while
                                                                            // response is still the verify reply.
                                                                            CacheRequestRideModel model = new CacheRequestRideModel(distanceResponse.body(),
                                                                                    sourceName, destinationName, source, destination);

                                                                            new SessionManager(context,
                                                                                    response.body().getCustomerData().getId(),
                                                                                    response.body().getCustomerData().getFirstName(),
                                                                                    response.body().getCustomerData().getLastName(),
                                                                                    response.body().getCustomerData().getEmailAddress(),
                                                                                    response.body().getCustomerData().getPhoneNumber(),
                                                                                    firebaseToken,
                                                                                    response.body().getToken(),
                                                                                    response.body().getCustomerData().getImage());
                                                                            new SessionManager(context).setCurrentRideDetailsInCache(context,
                                                                                    model);
                                                                            new SessionManager(context).setCurrentRideModel(context,
                                                                                    res.body());
                                                                            utils.continueToNextScreen(context);
                                                                            utils.goneProgress(context, progressBar);

                                                                        } else {
                                                                            // A non-200 distance reply stops the flow here: no
                                                                            // session is built and the user stays on this
                                                                            // screen.
                                                                            utils.goneProgress(context, progressBar);

                                                                            Toast.makeCustomErrorToast(context, getString(R.string.network_error));

                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Call<GoogleDistanceApiModel> call, Throwable t) {
                                                                        utils.goneProgress(context, progressBar);

                                                                        Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));

                                                                    }
                                                                });

                                                            }
                                                        } else if (res.code() == 404) {
                                                            // A 404 is acted on only when its body is empty, and
                                                            // it then follows the same session and navigation
                                                            // steps as a 200 with no ride.
                                                            if (res.body() == null) {
                                                                new SessionManager(context,
                                                                        response.body().getCustomerData().getId(),
                                                                        response.body().getCustomerData().getFirstName(),
                                                                        response.body().getCustomerData().getLastName(),
                                                                        response.body().getCustomerData().getEmailAddress(),
                                                                        response.body().getCustomerData().getPhoneNumber(),
                                                                        firebaseToken,
                                                                        response.body().getToken(),
                                                                        response.body().getCustomerData().getImage());
                                                                utils.goneProgress(context, progressBar);
                                                                Intent intent = new Intent(context, NormalDeliveryRideSelectionActivity.class);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                intent.putExtra("promo_amount", response.body().
                                                                        getCustomerData().
                                                                        getReferralCustomer().
                                                                        getReferralDiscount().getAmount());
                                                                intent.putExtra("promo_status", response.body().
                                                                        getCustomerData().
                                                                        getReferralCustomer().
                                                                        getEligibleForReward());
                                                                intent.putExtra("promo_country_name", response.body().
                                                                        getCustomerData().
                                                                        getReferralCustomer().
                                                                        getReferralDiscount().getCurrency().getCurrencyCode());
                                                                intent.putExtra("updateCustomer", true);

                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        } else if (res.code() == 401) {
                                                            // utils.handleAuthorization handles a 401 from the
                                                            // pending-ride check.
                                                            utils.handleAuthorization(context);
                                                        } else {
                                                        utils.goneProgress(context, progressBar);
                                                        Toast.makeCustomErrorToast(context, getString(R.string.network_error));
                                                    }

                                            }

                                            @Override
                                            public void onFailure(Call<RideDTO> call, Throwable t) {
                                                utils.goneProgress(context, progressBar);
                                                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));

                                            }
                                        });
                                    }

                                } else if (response.code() == 406) {
                                    // 406 from verification is reported as an invalid PIN, and the
                                    // user can edit the PIN and tap next again.
                                    utils.goneProgress(context, progressBar);
                                    Toast.makeCustomErrorToast(context, getString(R.string.invalid_pin));

                                } else {
                                    utils.goneProgress(context, progressBar);
                                    Toast.makeCustomErrorToast(context, getString(R.string.network_error));

                                }
                            }

                            @Override
                            public void onFailure(Call<ValidateNumberDTO> call, Throwable t) {
                                // Every failure path hides the progress bar that was shown when
                                // next was tapped.
                                utils.goneProgress(context, progressBar);
                                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));

                            }
                        });
                    }
                });
    }

    /**
     * Binds the views, creates both Retrofit interfaces, reads the phone number from the launching
     * intent's extras, stores this activity as context and starts the resend countdown.
     */
    private void init() {
        ButterKnife.bind(this);
        apiInterfaceForGoogleApis = ApiClientForGoogleApis.getClient().create(APIInterfaceForGoogleApis.class);
        _phoneNumber = getIntent().getExtras().getString("phoneNumber");
        context = this;
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        // Runs for 30000 ms and ticks every 1000 ms; the label shows whole seconds by integer
        // division, so 12400 ms left shows 12. onFinish swaps in the resend text and unlocks the
        // link.
        countDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                resendCode.setText(getString(R.string.seconds_remaining) + millisUntilFinished / 1000);
                isCountDown = true;
            }

            public void onFinish() {
                resendCode.setText(getString(R.string.resend_code));
                isCountDown = false;
            }

        }.start();    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
