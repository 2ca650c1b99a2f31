/*
 * Shows the invoice for the current delivery ride kept by the session manager: order fees,
 * delivery fee, their total, the currency code, and the verification code card depending on
 * payment type. onCreate binds the views and builds the poll timer, then fills the screen once
 * from the stored ride. While the screen is resumed, a timer task reloads the stored ride and asks
 * the server for its details every ten seconds. A 200 reply replaces both the rideDTO field and
 * the stored ride. The feedback button reads that field when tapped, so it moves on only when the
 * latest known status is OrderPaid.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Enum.DeliveryRideStatus;
import com.renvarel.hustle.Enum.PaymentModes;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.RideModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

public class InvoiceActivity extends AppCompatActivity {


    /**
     * Set to this activity in init. Every SessionManager, toast and utils call uses it, so init
     * must run before any of them.
     */
    Context context;
    /**
     * Rebuilt on every initTimer call, since a TimerTask can be scheduled only once.
     */
    TimerTask rideStatusTask;
    Timer timer;

    @BindView(R.id.btnFeedback)
    Button btnFeedback;

    @BindView(R.id.card_for_code)
    CardView cardOfCode;

    @BindView(R.id.code_msg)
    TextView codeMessage;

    @BindView(R.id.otp_code)
    TextView otpCode;

    /**
     * Latest known ride, loaded from the session in setupComponents, onResume and each timer tick,
     * and replaced by each successful poll reply. The timer thread and the network callback write
     * it, and the button handler reads it.
     */
    RideDTO rideDTO = null;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.delivery_fees)
    TextView deliveryFees;
    @BindView(R.id.order_fees)
    TextView orderFees;
    @BindView(R.id.total_amount)
    TextView totalAmount;
    @BindView(R.id.total_amount_currency_code)
    TextView totalAmountCurrencyCode;
    @BindView(R.id.order_fees_currency_code)
    TextView orderFeesCurrencyCode;
    @BindView(R.id.delivery_fees_currency_code)
    TextView deliveryFeesCurrencyCode;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_activity_invoice);
        // init must come first because it binds the views and sets context, and setupComponents
        // uses both.
        init();
        setupComponents();
    }

    private void setupComponents() {
        rideDTO = new SessionManager(context).getCurrentRideModel(context);
        // With no stored ride the method returns before the currency codes and the button listener
        // are set, so the button then does nothing.
        if (rideDTO != null) {
            hideShowCodeView(rideDTO.getRide().getPaymentType());
            updateUI();
        } else {
            return;
        }
        // For card payments the verification code goes into the card that hideShowCodeView has
        // just made visible.
        if (rideDTO.getRide().getPaymentType() == PaymentModes.CreditCard.getId()) {
            otpCode.setText(rideDTO.getRide().getRideDeliveryDetails().getVerificationCode());
        }

        // All three amounts use the ride category's currency code.
        totalAmountCurrencyCode.setText(rideDTO.getRide().getRideTypeCategory().getCurrency().getCode());
        deliveryFeesCurrencyCode.setText(rideDTO.getRide().getRideTypeCategory().getCurrency().getCode());
        orderFeesCurrencyCode.setText(rideDTO.getRide().getRideTypeCategory().getCurrency().getCode());

        btnFeedback.setOnClickListener(v -> {
            // Reads the field at tap time, so a paid status brought back by a poll counts without
            // recreating the screen.
            if (rideDTO.getRide().getRideStatus().getNumber() == DeliveryRideStatus.OrderPaid.getId()) {
                Intent intent = new Intent(InvoiceActivity.this, PaymentCompletedActivity.class);
                // CLEAR_TASK together with NEW_TASK starts the payment-completed screen in a fresh
                // task, so Back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                Toast.makeCustomErrorToast(context, "Order not paid yet!");
            }
        });
    }

    private void init() {
        context = InvoiceActivity.this;
        ButterKnife.bind(this);
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        initTimer();
    }

    void initTimer() {
        // A Timer starts its thread when built, so the one built before (in init) is cancelled.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Runs on the timer's background thread, not the UI thread. It rereads the stored ride on
        // each tick, so getRideStatus uses the latest saved id.
        rideStatusTask = new TimerTask() {
            @Override
            public void run() {
                rideDTO = new SessionManager(context).getCurrentRideModel(context);
                getRideStatus(rideDTO);
            }
        };
    }

    /**
     * Asks the server for the ride that has the given ride's id. The request carries only that id,
     * plus the customer user type and the token and phone from the session.
     */
    void getRideStatus(RideDTO rideDTO) {
        if (rideDTO == null) {
            return;
        }
        RideDTO requestDto = new RideDTO();
        RideModel requestRide = new RideModel();
        requestRide.setId(rideDTO.getRide().getId());
        requestDto.setRide(requestRide);
        apiInterface.getRideDetailsDelivery(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), requestDto).enqueue(new retrofit2.Callback<RideDTO>() {
            @Override
            public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {
                // Hides the progress bar on the UI thread whatever the status code.
                runOnUiThread(() -> utils.goneProgress(context, progressBar));
                // 200 replaces both the field and the stored ride, which the next tick rereads.
                // 401 goes to utils.handleAuthorization, and other codes are dropped.
                if (response.code() == 200) {
                    InvoiceActivity.this.rideDTO = response.body();
                    new SessionManager(context).setCurrentRideModel(context, response.body());
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                }
            }

            @Override
            public void onFailure(Call<RideDTO> call, Throwable t) {
                // Each failed poll shows this toast, so a lost connection can bring one every ten
                // seconds while the screen is resumed.
                runOnUiThread(() -> {
                    utils.goneProgress(context, progressBar);
                    Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                });
            }
        });
    }

    private void updateUI() {
        if (rideDTO != null) {
            orderFees.setText(utils.roundOff1Decimal(rideDTO.getRide().getRideDeliveryDetails().getTotalAmount()));
            deliveryFees.setText(utils.roundOff1Decimal(rideDTO.getRide().getRideDeliveryDetails().getDeliveryFee()));
            // Adds the raw values and rounds once. For example, order 12.34 and delivery 2.5 give
            // 14.84 before rounding.
            double total = (rideDTO.getRide().getRideDeliveryDetails().getTotalAmount() + rideDTO.getRide().getRideDeliveryDetails().getDeliveryFee());
            totalAmount.setText(utils.roundOff1Decimal(total));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer cannot be scheduled again, which is why onResume builds a new one.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        rideDTO = new SessionManager(context).getCurrentRideModel(context);
        initTimer();
        // The first poll runs at once, then one every 10000 ms (10 s) until onPause.
        timer.schedule(rideStatusTask, 0, 10000);

    }

    // verification code card is shown only for card payments
    private void hideShowCodeView(int paymentModes) {
        // Payment types other than Cash and CreditCard leave both views as the layout set them.
        if (paymentModes == PaymentModes.Cash.getId()) {
            cardOfCode.setVisibility(View.GONE);
            codeMessage.setVisibility(View.GONE);
        } else if (paymentModes == PaymentModes.CreditCard.getId()) {
            cardOfCode.setVisibility(View.VISIBLE);
            codeMessage.setVisibility(View.VISIBLE);
        }
    }
}
