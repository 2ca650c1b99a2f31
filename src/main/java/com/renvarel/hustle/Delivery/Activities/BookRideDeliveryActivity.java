/*
 * Runs the customer's delivery booking screen. It shows the estimated time, distance and price,
 * lets the customer choose cash or a saved card and whether to use wallet credit, sends the
 * delivery request, and then follows the ride until a driver accepts it. The ride saved in
 * SessionManager drives the screen: booking, polling and cancelling write or clear it, and
 * setUIAccordingToRideStatus reads it back to choose between the first layout (estimate and
 * waiting) and the second (assigned driver). With no saved ride, the figures come from the public
 * static estimateRateDTO2, and the order contents travel in the static groceryModelList and
 * rideDeliveryDetailsForNextActivity. While the waiting text is visible, a Timer polls the ride
 * every five seconds, and a broadcast from FirebaseMessagingService triggers the same refresh;
 * onPause stops both.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Activities.ChatActivity;
import com.renvarel.hustle.Adapter.SavedCardsAdapter;
import com.renvarel.hustle.Adapter.VehicleSubCategoryAdapter;
import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Enum.RideType;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Utilities.RecyclerItemClickListener;
import com.renvarel.hustle.Enum.DeliveryRideStatus;
import com.renvarel.hustle.Enum.PaymentModes;
import com.renvarel.hustle.Firebase.FirebaseMessagingService;
import com.renvarel.hustle.Models.CacheRequestRideModel;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.EstimatedFareModel;
import com.renvarel.hustle.Models.GroceryModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.RideDeliveryDetails;
import com.renvarel.hustle.Models.RideModel;
import com.renvarel.hustle.Models.VehicleCategoryModel;
import com.renvarel.hustle.Models.VehicleType;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiClientDelay;
import com.renvarel.hustle.Retrofit.ApiModels.CustomerCardDTO;
import com.renvarel.hustle.Retrofit.ApiModels.EstimateRateDTO;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.squareup.picasso.Picasso;
import com.suke.widget.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookRideDeliveryActivity extends AppCompatActivity implements OnMapReadyCallback {
    @BindView(R.id.first_layout)
    LinearLayout firstLayout;
    @BindView(R.id.distance_second_layout)
    TextView distanceSecondLayout;
    @BindView(R.id.second_layout)
    LinearLayout secondLayout;
    @BindView(R.id.time_second_layout)
    TextView timeSecondLayout;
    @BindView(R.id.priceRange_second_layout)
    TextView priceRangeSecondLayout;
    @BindView(R.id.btnCancelOrder_second_layout)
    Button cancelTripSecondLayout;
    @BindView(R.id.btnBookOrder)
    Button btnBookOrder;

    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.priceRange)
    TextView priceRange;
    @BindView(R.id.btnEditOrder)
    Button btnEditOrder;
    @BindView(R.id.btnCancelOrder)
    Button btnCancleOrder;
    @BindView(R.id.book_ride_layout)
    RelativeLayout bookrideLayout;
    @BindView(R.id.cash_dialogue)
    LinearLayout btnCashDialog;
    @BindView(R.id.paymentType)
    TextView paymentType;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.paymentTypeDesc)
    TextView paymentTypeDesc;

    @BindView(R.id.paymentTypeWallet)
    TextView paymentTypeWallet;
    @BindView(R.id.card_number)
    TextView cardNumber;
    @BindView(R.id.progressBarHorizontal)
    ProgressBar progressBarHorizontal;
    @BindView(R.id.dialogWaiting)
    TextView dialogWaiting;
    @BindView(R.id.driverRating)
    TextView driverRating;
    @BindView(R.id.carNumber)
    TextView carNumber;
    @BindView(R.id.carName)
    TextView carName;
    @BindView(R.id.carColor)
    TextView carColor;
    @BindView(R.id.driverName)
    TextView driverName;
    @BindView(R.id.profile_image)
    CircleImageView profileImagePicker;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.btnCall)
    ImageView btnCall;
    @BindView(R.id.btnSms)
    ImageView btnSms;
    @BindView(R.id.driver_CompletedTrips)
    TextView driverCompletedTrips;

    VehicleSubCategoryAdapter deliverySubCategoryAdapter;
    Context context;
    /**
     * Kept so the first-layout cancel can abort an outstanding booking request; its onFailure then
     * sees isCanceled and leaves the UI alone.
     */
    Call<RideDTO> bookRideRequest = null;
    /**
     * Source and destination of the requested trip, read from the session cache in init;
     * bookingOrder and onMapReady both depend on it.
     */
    CacheRequestRideModel cacheRequestRideModel;
    GoogleMap mMap;
    APIInterface apiInterface;
    APIInterface apiInterfaceDelay;
    APIInterface apiInterfaceForRide;

    /**
     * Id of the card picked in the cards dialog, or null while cash is chosen; bookingOrder
     * refuses a card booking while it is null.
     */
    String selectedCardId = null;
    /**
     * Shared with savedCardsAdapter, so cards appended by getCardsData appear in the dialog, and
     * the dialog's click handler indexes this same list by position.
     */
    List<CustomerCardDTO> cardLlist = new ArrayList<>();
    SavedCardsAdapter savedCardsAdapter;
    /**
     * Starts on. The cards dialog and settingUpWalletDeduction turn it off when a wallet balance
     * is zero or below, and getRideStatus overwrites it with the server's value.
     */
    boolean isWalletDeduction = true;
    PaymentModes paymentMode = PaymentModes.Cash;
    /**
     * Fare sent with each booking; getEstimation fills it for a new order, otherwise it is copied
     * from the saved or polled ride.
     */
    EstimatedFareModel estimatedFareModel = new EstimatedFareModel();
    /**
     * Replaced by initTimer on each resume that needs polling, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    Timer timer;
    TimerTask rideStatusTask;
    BroadcastReceiver broadcastReceiver;
    RideDTO rideDTO;
    EstimateRateDTO estimateRateDTO;
    List<VehicleCategoryModel> rideList = new ArrayList<>();
    List<VehicleCategoryModel> deliveryOfGoodList = new ArrayList<>();
    /**
     * Estimate left by the previous screen. getEstimation needs it non-null, and the cards dialog
     * and bookingOrder read the wallet and promo code from it when present.
     */
    public static EstimateRateDTO estimateRateDTO2;
    /**
     * Comments and expected amount for the order, shared statically with other screens and sent by
     * bookingOrder; refreshed from the saved or polled ride.
     */
    public static RideDeliveryDetails rideDeliveryDetailsForNextActivity = new RideDeliveryDetails();
    /**
     * Items of the order, sent as the delivery orders list; cleared and refilled from a saved ride
     * so that refreshes do not duplicate items.
     */
    public static ArrayList<GroceryModel> groceryModelList = new ArrayList<>();
    SwitchButton switchButton;
    String selectedVehicleCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_activity_book_ride);
        init();
        setUpComponents();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Without cached route data there is nothing to draw, so the map is left as it is.
        if (cacheRequestRideModel == null || cacheRequestRideModel.getGoogleDistanceApiModel() == null)
            return;
        // The route is drawn only once the map has finished loading, not as soon as the map object
        // exists.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                utils.updateMapRoutesFromCache(context, mMap, cacheRequestRideModel);
            }
        });
    }

    private void setUpComponents() {
        // Started first so the cards dialog has the list ready; the call runs in the background
        // and fills cardLlist when it returns.
        getCardsData();
        progressBar.bringToFront();
        // The saved ride, if any, must be in rideDTO before setUIAccordingToRideStatus runs and
        // before the handlers below read it.
        rideDTO = new SessionManager(context).getCurrentRideModel(context);
        setUIAccordingToRideStatus();
        bookrideLayout = findViewById(R.id.book_ride_layout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens the dialer with the assigned driver's number; nothing happens while the ride has
        // no driver.
        btnCall.setOnClickListener(view -> {
            if (rideDTO.getRide().getDriver() != null) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                String phoneUri = "tel:" + rideDTO.getRide().getDriver().getPhoneNumber();
                intent.setData(Uri.parse(phoneUri));
                startActivity(intent);
            }

        });
        // Opens the chat with the assigned driver, passing the driver's id and full name as
        // extras.
        btnSms.setOnClickListener(view -> {
            Intent intent=new Intent(context, ChatActivity.class);
            intent.putExtra("recipientId",rideDTO.getRide().getDriver().getId());
            intent.putExtra("driverName",rideDTO.getRide().getDriver().getFirstName()+" "+rideDTO.getRide().getDriver().getLastName());
            startActivity(intent);
        });

        btnEditOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A visible Book button means nothing has been ordered yet, so Edit behaves like
                // back; once an order is placed, Edit opens CustomerGroceryActivity with editOrder
                // set to true.
                if (btnBookOrder.getVisibility() == View.VISIBLE) {
                    backButton.performClick();
                } else {
                    Intent intent = new Intent(BookRideDeliveryActivity.this, CustomerGroceryActivity.class);
                    intent.putExtra("editOrder", true);
                    startActivity(intent);
                }

            }
        });
        btnCancleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the current order on the server for the logged-in customer id; the
                // spinner stays until either callback hides it.
                utils.visibleProgress(context, progressBar);
                apiInterface.orderCancelByCustomer(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), new SessionManager(context).getId()).
                        enqueue(new Callback<RideDTO>() {
                            @Override
                            public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {
                                utils.goneProgress(context, progressBar);
                                // On success any in-flight booking call and the poll timer are
                                // stopped and the saved ride is dropped, so neither a late driver
                                // reply nor a reopened screen can revive the cancelled order.
                                if (response.code() == 200) {
                                    new SessionManager(context).setCurrentRideModel(context, null);
                                    // The screen returns to its pre-booking state: Book shown,
                                    // Cancel hidden, waiting bar gone and the payment row usable
                                    // again.
                                    dialogWaiting.setVisibility(View.GONE);
                                    btnBookOrder.setVisibility(View.VISIBLE);
                                    btnCancleOrder.setVisibility(View.GONE);
                                    if (bookRideRequest != null) {
                                        bookRideRequest.cancel();
                                    }
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    progressBarHorizontal.setVisibility(View.GONE);
                                    btnCashDialog.setEnabled(true);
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
        });
        btnCashDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The payment chooser is built afresh on each open, and its views are looked up
                // inside the dialog rather than the activity.
                Dialog dialog = utils.ShowCardsDialog(context);
                RecyclerView cardsRecycler = dialog.findViewById(R.id.cardsRecycler);
                LinearLayout ac = dialog.findViewById(R.id.ac);
                switchButton = dialog.findViewById(R.id.switch_button);
                TextView emptyDriver = dialog.findViewById(R.id.emptyDriver);
                LinearLayout addCard = dialog.findViewById(R.id.no_card_linearlayout);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                cardsRecycler.setLayoutManager(linearLayoutManager);
                cardsRecycler.setAdapter(savedCardsAdapter);
                // A balance of zero or below disables the wallet switch, makes taps on it show a
                // toast and turns deduction off; a positive balance restores the switch to the
                // current choice.
                if (estimateRateDTO2 != null) {
                    if (estimateRateDTO2.getCustomer().getCustomerWallet().getAmount() <= 0) {
                        switchButton.setEnabled(false);
                        switchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeCustomErrorToast(context, getString(R.string.wallet_amount_zero));
                            }
                        });
                        isWalletDeduction = false;
                    } else {
                        switchButton.setEnabled(true);
                        // The listener is removed before setChecked so restoring the saved state
                        // does not count as a toggle; switchMethod then attaches the live
                        // listener.
                        switchButton.setOnCheckedChangeListener(null);
                        switchButton.setChecked(isWalletDeduction);
                        switchMethod(switchButton);
                    }
                }

                // Checked after the estimate, so when both exist, the saved ride's wallet balance
                // has the last word on the switch and the flag.
                if (rideDTO != null) {
                    if (rideDTO.getRide().getCustomer().getCustomerWallet().getAmount() <= 0) {
                        switchButton.setEnabled(false);
                        switchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeCustomErrorToast(context, getString(R.string.wallet_amount_zero));
                            }
                        });
                        isWalletDeduction = false;
                    } else {
                        switchButton.setEnabled(true);
                        switchButton.setOnCheckedChangeListener(null);
                        switchButton.setChecked(isWalletDeduction);
                        switchMethod(switchButton);
                    }
                }
                // The add-card prompt appears only when no saved cards have been loaded.
                if (cardLlist.size() < 1) {
                    addCard.setVisibility(View.VISIBLE);
                } else {
                    addCard.setVisibility(View.GONE);
                }
                // Choosing cash clears selectedCardId so no card id is sent, and the wallet line
                // shows the estimate's balance when deduction is on.
                ac.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        paymentMode = PaymentModes.Cash;
                        paymentTypeDesc.setText("");
                        paymentType.setText(getString(R.string.cash));
                        if(isWalletDeduction){
                            paymentTypeWallet.setVisibility(View.VISIBLE);
                            paymentTypeWallet.setText(estimateRateDTO2.getCustomer().getCustomerWallet().getCurrency().getCurrencyCode() + " " + estimateRateDTO2.getCustomer().getCustomerWallet().getAmount().toString() + " " + getString(R.string.credit_remaining));

                        } else
                            paymentTypeWallet.setVisibility(View.GONE);

                        selectedCardId = null;
                        cardNumber.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
                // Picking a card switches the mode to CreditCard and shows the card name after a
                // run of asterisks; position indexes cardLlist, the adapter's own list.
                cardsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, (itemView, position) -> {

                    paymentMode = PaymentModes.CreditCard;
                    paymentTypeDesc.setText(cardLlist.get(position).getCardName());
                    paymentType.setText(getString(R.string.card));
                    selectedCardId = cardLlist.get(position).getId();
                    cardNumber.setVisibility(View.VISIBLE);
                    cardNumber.setText("*************" + cardLlist.get(position).getCardName());
                    dialog.dismiss();
                }));
            }
        });

        btnBookOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookingOrder();
            }
        });

        cancelTripSecondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancels by the id of the saved ride alone, wrapped in a fresh RideDTO that
                // shadows the field.
                String rideId = new SessionManager(context).getCurrentRideModel(context).getRide().getId();
                RideModel rideModel = new RideModel();
                rideModel.setId(rideId);
                RideDTO rideDTO = new RideDTO();
                rideDTO.setRide(rideModel);
                apiInterface.rideCancelByCustomerConnectingDriverDelivery(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), rideDTO).enqueue(new Callback<RideDTO>() {
                    @Override
                    public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {
                        // On success, polling stops and DeliveryHomeActivity starts as a new task
                        // with the old stack cleared; this screen finishes and the session is
                        // cleared.
                        if (response.code() == 200) {
                            if (timer != null)
                                timer.cancel();

                            Intent intent = new Intent(context, DeliveryHomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            overridePendingTransition(R.anim.slide_in_left,
                                    R.anim.slide_out_right);
                            startActivity(intent);
                            finish();
                            utils.clearAllSession(context);
                        } else if (response.code() == 401) {
                            utils.handleAuthorization(context);
                        } else {
                            Toast.makeCustomErrorToast(context, "Something went wrong");
                        }

                    }

                    @Override
                    public void onFailure(Call<RideDTO> call, Throwable t) {
                        Toast.makeCustomErrorToast(context, "Internet is not working");
                    }
                });
            }
        });
    }

    /**
     * Builds the delivery request from the cached locations, the static order details and the
     * chosen payment, and sends it. The buttons switch to the waiting state and the payment row
     * locks first, so Book is hidden while the request is out.
     */
    private void bookingOrder() {
        btnBookOrder.setVisibility(View.GONE);
        btnCancleOrder.setVisibility(View.VISIBLE);
        btnCashDialog.setEnabled(false);

        // This local rideDTO shadows the field; the success callback writes the field through
        // BookRideDeliveryActivity.this.
        RideDTO rideDTO = new RideDTO();
        CustomerCardDTO customerCardDTO = new CustomerCardDTO();
        // While cash is chosen, selectedCardId is null, so this card object carries a null id.
        customerCardDTO.setId(selectedCardId);
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());
        customerModel.setCustomerCard(customerCardDTO);
        // A promo code applied on the estimate is carried into the ride, but only when the
        // estimate exists.
        if (estimateRateDTO2 != null && estimateRateDTO2.getCustomer().getAppliedPromoCode() != null)
            customerModel.setAppliedPromoCode(estimateRateDTO2.getCustomer().getAppliedPromoCode());

        LocationModel locationSource = new LocationModel();
        locationSource.setLatitude(cacheRequestRideModel.getSourceLocation().getLatitude());
        locationSource.setLongitude(cacheRequestRideModel.getSourceLocation().getLongitude());
        locationSource.setName(cacheRequestRideModel.getSourceLocation().getName());

        LocationModel destination = new LocationModel();
        destination.setLatitude(cacheRequestRideModel.getDestinationLocation().getLatitude());
        destination.setLongitude(cacheRequestRideModel.getDestinationLocation().getLongitude());
        destination.setName(cacheRequestRideModel.getDestinationLocation().getName());

        VehicleCategoryModel vehicleCategoryModel = new VehicleCategoryModel();
        // Index 1 picks the second ride type of the cached estimate and index 0 its first
        // category, so the cache needs at least two ride types and a non-empty category list here.
        vehicleCategoryModel.setId(new SessionManager(context).getCurrentEstinationInCache(context).getLstRideType().get(1).getLstCategory().get(0).getId());

        RideModel rideModel = new RideModel();
        rideModel.setCustomer(customerModel);
        rideModel.setSource(locationSource);
        rideModel.setDestination(destination);
        rideModel.setRideTypeCategory(vehicleCategoryModel);
        rideModel.setEstimatedFare(estimatedFareModel);
        RideDeliveryDetails rideDeliveryDetails = new RideDeliveryDetails();
        // Nothing is sent unless both static holders exist; the store and delivery descriptions
        // are both taken from the source location's name.
        if (groceryModelList != null && rideDeliveryDetailsForNextActivity != null) {
            rideDeliveryDetails.setDeliveryDescription(locationSource.getName());
            rideDeliveryDetails.setExpectedAmount(rideDeliveryDetailsForNextActivity.getExpectedAmount());
            rideDeliveryDetails.setLstDeliveryOrders(groceryModelList);
            rideDeliveryDetails.setStoreDescription(locationSource.getName());
            rideDeliveryDetails.setComments(rideDeliveryDetailsForNextActivity.getComments());

            rideModel.setRideDeliveryDetails(rideDeliveryDetails);

            rideModel.setRideType(RideType.DeliveryRide.getId());
            rideModel.setDestinationSet(true);
            // Re-checks the balances just before sending, so a wallet with zero or less is never
            // requested, whatever the switch showed.
            settingUpWalletDeduction();
            if (isWalletDeduction)
                rideModel.setWalletDeduction(true);
            else rideModel.setWalletDeduction(false);

            // Payment is chosen by comparing mode ids: cash sends only the type, while a card also
            // replaces the customer's card with one holding the chosen id.
            if (paymentMode.getId() == PaymentModes.Cash.getId()) {
                rideModel.setPaymentType(PaymentModes.Cash.getId());
            } else if (paymentMode.getId() == PaymentModes.CreditCard.getId()) {
                if (selectedCardId == null) {
                    Toast.makeCustomErrorToast(context, getString(R.string.invalid_card_data));
                    return;
                }
                rideModel.setPaymentType(PaymentModes.CreditCard.getId());
                CustomerCardDTO srcDTO = new CustomerCardDTO();
                srcDTO.setId(selectedCardId);
                customerModel.setCustomerCard(srcDTO);
            }
            rideDTO.setRide(rideModel);
            dialogWaiting.setVisibility(View.VISIBLE);
            progressBarHorizontal.setVisibility(View.VISIBLE);
            // The request goes through the ApiClientDelay client and is kept in bookRideRequest so
            // the cancel button can abort it.
            bookRideRequest = apiInterfaceDelay.requestDelivery(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), rideDTO);
            bookRideRequest.enqueue(new Callback<RideDTO>() {
                @Override
                public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {
                    btnCashDialog.setEnabled(true);
                    progressBarHorizontal.setVisibility(View.GONE);
                    // 200 means a ride was created; it is saved to the session and the screen
                    // rebuilt from it, which shows the waiting or the accepted layout.
                    if (response.code() == 200) {
                        new SessionManager(context).setCurrentRideModel(context, response.body());
                        BookRideDeliveryActivity.this.rideDTO = response.body();
                        setUIAccordingToRideStatus();
                    } else if (response.code() == 404) {
                        dialogWaiting.setVisibility(View.GONE);
                        btnBookOrder.setVisibility(View.VISIBLE);
                        btnCancleOrder.setVisibility(View.GONE);
                        Toast.makeCustomErrorToast(context, getString(R.string.no_driver_found));
                        return;
                    } else if (response.code() == 401) {
                        utils.handleAuthorization(context);
                    } else if (response.code() == 406) {
                        dialogWaiting.setVisibility(View.GONE);
                        btnBookOrder.setVisibility(View.VISIBLE);
                        btnCancleOrder.setVisibility(View.GONE);

                        rideModel.setDriver(null);
                        Toast.makeCustomErrorToast(context, getString(R.string.request_partner_offline));
                    } else if (response.code() == 409) {
                        dialogWaiting.setVisibility(View.GONE);
                        btnBookOrder.setVisibility(View.VISIBLE);
                        btnCancleOrder.setVisibility(View.GONE);

                        Toast.makeCustomErrorToast(context, getString(R.string.requested_partner_busy));
                    } else if (response.code() == 403) {
                        Toast.makeCustomErrorToast(context, getString(R.string.you_have_pending_rides));

                        utils.goneProgress(context, progressBar);
                        dialogWaiting.setVisibility(View.GONE);
                        btnBookOrder.setVisibility(View.VISIBLE);
                        btnCancleOrder.setVisibility(View.GONE);
                    } else if (response.code() == 501) {
                        Toast.makeCustomErrorToast(context, getString(R.string.all_drivers_busy));

                        dialogWaiting.setVisibility(View.GONE);
                        btnBookOrder.setVisibility(View.VISIBLE);
                        btnCancleOrder.setVisibility(View.GONE);
                    } else {
                        utils.goneProgress(context, progressBar);
                        dialogWaiting.setVisibility(View.GONE);
                        btnBookOrder.setVisibility(View.VISIBLE);
                        btnCancleOrder.setVisibility(View.GONE);

                        Toast.makeCustomErrorToast(context, getString(R.string.something_went_wrong));
                        return;
                    }
                }

                @Override
                public void onFailure(Call<RideDTO> call, Throwable t) {
                    // A call cancelled from the cancel button also arrives here; returning keeps
                    // the state that handler already set instead of showing an internet error.
                    if (call.isCanceled())
                        return;

                    progressBarHorizontal.setVisibility(View.GONE);
                    utils.goneProgress(context, progressBar);
                    dialogWaiting.setVisibility(View.GONE);
                    btnBookOrder.setVisibility(View.VISIBLE);
                    btnCancleOrder.setVisibility(View.GONE);
                    Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                }
            });
        }
    }


    /**
     * Only ever turns deduction off: a balance of zero or below in the estimate or in the saved
     * ride clears the flag, and a positive balance keeps the customer's choice. For example, a
     * balance of 0 with the switch on sends walletDeduction false.
     */
    private void settingUpWalletDeduction() {
        if (estimateRateDTO2 != null && estimateRateDTO2.getCustomer().getCustomerWallet().getAmount() <= 0)
            isWalletDeduction = false;

        if (rideDTO != null && rideDTO.getRide().getCustomer().getCustomerWallet().getAmount() <= 0)
            isWalletDeduction = false;
    }

    /**
     * Rebuilds the screen from the ride saved in the session, or from the static estimate when
     * none is saved. updateUI runs first because it reloads rideDTO from the session, and the
     * branches below read that field.
     */
    void setUIAccordingToRideStatus() {
        if (new SessionManager(context).getCurrentRideModel(context) != null) {
            updateUI();
            // The status number is compared with DeliveryRideStatus ids; any status other than
            // Order or OrderAccepted changes nothing more after updateUI.
            int rideStatus = new SessionManager(context).getCurrentRideModel(context).getRide().getRideStatus().getNumber();
            if (rideStatus == DeliveryRideStatus.Order.getId()) {

                progressBarHorizontal.setVisibility(View.VISIBLE);
                dialogWaiting.setVisibility(View.VISIBLE);
                btnBookOrder.setVisibility(View.GONE);
                btnCancleOrder.setVisibility(View.VISIBLE);
                // While waiting, the estimates and the payment row are disabled, so the first
                // layout cannot be changed.
                time.setEnabled(false);
                priceRange.setEnabled(false);
                distance.setEnabled(false);
                btnCashDialog.setEnabled(false);
                // Time is divided by 60.0 for minutes and distance by 1000.0 for kilometres, so
                // 450 and 3250 become 7.5 mins and 3.25 km before roundOff1Decimal formats them.
                time.setText(utils.roundOff1Decimal(rideDTO.getRide().getEstimatedFare().getEstimatedTime() / 60.0) + " " + getString(R.string.mins));
                distance.setText(utils.roundOff1Decimal(rideDTO.getRide().getEstimatedFare().getEstimatedDistance() / 1000.0) + " " + context.getString(R.string.km));
                priceRange.setText(utils.roundOff1Decimal((rideDTO.getRide().getEstimatedFare().getEstimatedMinCost())) + "-" + utils.roundOff1Decimal(rideDTO.getRide().getEstimatedFare().getEstimatedMaxCost()));
                if (isWalletDeduction) {
                    paymentTypeWallet.setVisibility(View.VISIBLE);
                    paymentTypeWallet.setText(rideDTO.getRide().getCustomer().getCustomerWallet().getCurrency().getCurrencyCode().concat(" " + rideDTO.getRide().getCustomer().getCustomerWallet().getAmount().toString().concat(" " + getString(R.string.credit_remaining))));
                } else
                    paymentTypeWallet.setVisibility(View.GONE);
                if (estimateRateDTO != null) {
                    deliveryOfGoodList.addAll(estimateRateDTO.getLstRideType().get(1).getLstCategory());
                }

                if (deliveryOfGoodList != null && deliveryOfGoodList.size() > 0) {
                    selectedVehicleCategoryId = estimateRateDTO.getLstRideType().get(1).getLstCategory().get(0).getId();
                }
                // Refills the static order holders from the saved ride, clearing the grocery list
                // first so repeated refreshes do not append the items twice.
                if (rideDTO.getRide().getRideDeliveryDetails() != null) {
                    groceryModelList.clear();
                    rideDeliveryDetailsForNextActivity.setComments(rideDTO.getRide().getRideDeliveryDetails().getComments());
                    rideDeliveryDetailsForNextActivity.setExpectedAmount(rideDTO.getRide().getRideDeliveryDetails().getExpectedAmount());
                    groceryModelList.addAll(rideDTO.getRide().getRideDeliveryDetails().getLstDeliveryOrders());
                    rideDeliveryDetailsForNextActivity.setStoreDescription(rideDTO.getRide().getRideDeliveryDetails().getStoreDescription());
                    rideDeliveryDetailsForNextActivity.setDeliveryDescription(rideDTO.getRide().getRideDeliveryDetails().getDeliveryDescription());

                }
                // Copied so that a later booking from this screen sends the same fare as the saved
                // ride.
                if (rideDTO.getRide().getEstimatedFare() != null) {
                    estimatedFareModel.setEstimatedDistance(rideDTO.getRide().getEstimatedFare().getEstimatedDistance());
                    estimatedFareModel.setEstimatedTime(rideDTO.getRide().getEstimatedFare().getEstimatedTime());
                    estimatedFareModel.setEstimatedMaxCost(rideDTO.getRide().getEstimatedFare().getEstimatedMaxCost());
                    estimatedFareModel.setEstimatedMinCost(rideDTO.getRide().getEstimatedFare().getEstimatedMinCost());
                    estimatedFareModel.setEstimatedMaxDiscount(rideDTO.getRide().getEstimatedFare().getEstimatedMaxDiscount());
                    estimatedFareModel.setEstimatedMinDiscount(rideDTO.getRide().getEstimatedFare().getEstimatedMinDiscount());

                }
                // A ride paid by card restores the card mode, id and masked name, so the payment
                // row and any rebooking match it.
                if (rideDTO.getRide().getPaymentType() == PaymentModes.CreditCard.getId()) {
                    paymentMode = PaymentModes.CreditCard;
                    paymentType.setText(getString(R.string.card));
                    selectedCardId = rideDTO.getRide().getCustomer().getCustomerCard().getId();
                    cardNumber.setVisibility(View.VISIBLE);
                    cardNumber.setText("*************" + rideDTO.getRide().getCustomer().getCustomerCard().getCardName());
                }
            } else if (rideStatus == DeliveryRideStatus.OrderAccepted.getId()) {
                timeSecondLayout.setEnabled(false);
                priceRangeSecondLayout.setEnabled(false);
                distanceSecondLayout.setEnabled(false);
                String driverImageUrl = ApiConstants.BASEIMAGEURL + rideDTO.getRide().getDriver().getImage();
                Picasso.get().load(driverImageUrl).placeholder(R.drawable.saveddrivers).into(profileImagePicker);
                carColor.setText(rideDTO.getRide().getDriver().getDriverVehicle().getVehicleColor());
                carNumber.setText(rideDTO.getRide().getDriver().getDriverVehicle().getModelNumber());
                carName.setText(rideDTO.getRide().getDriver().getDriverVehicle().getVehicleName());
                driverName.setText(rideDTO.getRide().getDriver().getFirstName() + " " + rideDTO.getRide().getDriver().getLastName());
                driverCompletedTrips.setText("Completed trips: " + String.valueOf(rideDTO.getRide().getDriver().getCompletedRides()));
                // The average rating is shown out of five, so an average of 4.6 reads 4.6/5.
                driverRating.setText(rideDTO.getRide().getDriver().getRatings().getAverageRating() + "/5");
                timeSecondLayout.setText(utils.roundOff1Decimal(rideDTO.getRide().getEstimatedFare().getEstimatedTime() / 60.0) + " " + getString(R.string.mins));
                distanceSecondLayout.setText(utils.roundOff1Decimal(rideDTO.getRide().getEstimatedFare().getEstimatedDistance() / 1000.0) + " " + context.getString(R.string.km));
                priceRangeSecondLayout.setText(utils.roundOff1Decimal((rideDTO.getRide().getEstimatedFare().getEstimatedMinCost())) + "-" + utils.roundOff1Decimal(rideDTO.getRide().getEstimatedFare().getEstimatedMaxCost()));
            }
        }
        else {
            // No saved ride means a new order, so the estimate from the previous screen fills the
            // first layout.
            getEstimation();
        }
    }

    /**
     * Fills the first layout from the static estimate left by the previous screen;
     * estimateRateDTO2 must be set or this throws. The price range shown and the fare sent with a
     * booking both come from the second ride type, the delivery categories.
     */
    void getEstimation() {
        // The wallet line is the estimate's currency code, its balance, and then the
        // credit-remaining text.
        if (isWalletDeduction) {
            paymentTypeWallet.setVisibility(View.VISIBLE);
            paymentTypeWallet.setText(estimateRateDTO2.getCustomer().getCustomerWallet().getCurrency().getCurrencyCode().concat(" " + estimateRateDTO2.getCustomer().getCustomerWallet().getAmount().toString().concat(" " + getString(R.string.credit_remaining))));
        } else paymentTypeWallet.setVisibility(View.GONE);

        // Element duration and distance are divided the same way as for a saved ride, so values of
        // 900 and 5400 show as 15 mins and 5.4 km.
        time.setText(utils.roundOff1Decimal(estimateRateDTO2.getElement().getDuration().getValue() / 60.0) + " " + getString(R.string.mins));
        Double distanceKm = estimateRateDTO2.getElement().getDistance().getValue() / 1000.0;

        distance.setText(utils.roundOff1Decimal(distanceKm) + " " + getString(R.string.km));

        rideList.clear();
        // rideList is cleared first so a second call does not stack entries; the shown range is
        // the first delivery category's min and max cost.
        rideList.addAll(estimateRateDTO2.getLstRideType().get(1).getLstCategory());
        priceRange.setText(utils.roundOff1Decimal(rideList.get(0).getMinCost()) + "-" + utils.roundOff1Decimal(rideList.get(0).getMaxCost()));
        if (deliveryOfGoodList != null && !deliveryOfGoodList.isEmpty()) {
            selectedVehicleCategoryId = deliveryOfGoodList.get(0).getId();
        }
        // Duration and distance go into the fare unconverted, alongside that same first category's
        // costs.
        estimatedFareModel.setEstimatedDistance(estimateRateDTO2.getElement().getDistance().getValue());
        estimatedFareModel.setEstimatedTime(estimateRateDTO2.getElement().getDuration().getValue());
        estimatedFareModel.setEstimatedMaxCost(estimateRateDTO2.getLstRideType().get(1).getLstCategory().get(0).getMaxCost());
        estimatedFareModel.setEstimatedMinCost(estimateRateDTO2.getLstRideType().get(1).getLstCategory().get(0).getMinCost());
    }

    private void hideCards(RecyclerView cardsRecycler, LinearLayout ac) {
        if (new SessionManager(context).getPhone().startsWith("+92")) {
            cardsRecycler.setVisibility(View.GONE);
            ac.setVisibility(View.GONE);
        } else {
            cardsRecycler.setVisibility(View.VISIBLE);
            ac.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attaches the listener that keeps isWalletDeduction and the wallet line in step with the
     * switch; callers remove any old listener before setting the checked state.
     */
    final void switchMethod(SwitchButton switchButton) {
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    isWalletDeduction = true;
                    paymentTypeWallet.setVisibility(View.VISIBLE);
                } else {
                    isWalletDeduction = false;
                    paymentTypeWallet.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Creates a new Timer and task together, since a TimerTask may be scheduled only once. Each
     * tick runs on the timer's background thread, reloads the ride from the session and polls it.
     */
    void initTimer() {
        timer = new Timer();
        rideStatusTask = new TimerTask() {
            @Override
            public void run() {
                rideDTO = new SessionManager(context).getCurrentRideModel(context);
                getRideStatus(rideDTO);
            }
        };
    }

    /**
     * Does nothing when there is no ride or no ride id to ask about. On 200 the response replaces
     * both the field and the saved session copy before the screen is rebuilt, so the UI, the
     * details read below through the field, and later polls all use the same, newest ride.
     */
    void getRideStatus(RideDTO savedRide) {
        if (savedRide == null || savedRide.getRide() == null)
            return;
        RideDTO requestDto = new RideDTO();
        RideModel rideModel = new RideModel();
        rideModel.setId(savedRide.getRide().getId());
        requestDto.setRide(rideModel);
        apiInterface.getRideDetailsDelivery(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), requestDto).enqueue(new Callback<RideDTO>() {
            @Override
            public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {
                // The progress bar is hidden on the UI thread before the status code is examined.
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                });
                if (response.code() == 200) {
                    BookRideDeliveryActivity.this.rideDTO = response.body();
                    new SessionManager(context).setCurrentRideModel(context, response.body());

                    // Delivery details are copied into the static holder only for delivery rides.
                    if (rideDTO.getRide().getRideType() == RideType.DeliveryRide.getId()) {
                        rideDeliveryDetailsForNextActivity.setStoreDescription(rideDTO.getRide().getRideDeliveryDetails().getStoreDescription());
                        rideDeliveryDetailsForNextActivity.setDeliveryDescription(rideDTO.getRide().getRideDeliveryDetails().getDeliveryDescription());
                        rideDeliveryDetailsForNextActivity.setComments(rideDTO.getRide().getRideDeliveryDetails().getComments());
                        rideDeliveryDetailsForNextActivity.setLstDeliveryOrders(rideDTO.getRide().getRideDeliveryDetails().getLstDeliveryOrders());
                        rideDeliveryDetailsForNextActivity.setExpectedAmount(rideDTO.getRide().getRideDeliveryDetails().getExpectedAmount());
                    }
                    if (rideDTO.getRide().isWalletDeduction())
                        isWalletDeduction = true;
                    else isWalletDeduction = false;
                    estimatedFareModel.setEstimatedDistance(rideDTO.getRide().getEstimatedFare().getEstimatedDistance());
                    estimatedFareModel.setEstimatedTime(rideDTO.getRide().getEstimatedFare().getEstimatedTime());
                    estimatedFareModel.setEstimatedMaxCost(rideDTO.getRide().getEstimatedFare().getEstimatedMaxCost());
                    estimatedFareModel.setEstimatedMinCost(rideDTO.getRide().getEstimatedFare().getEstimatedMinCost());
                    estimatedFareModel.setEstimatedMaxDiscount(rideDTO.getRide().getEstimatedFare().getEstimatedMaxDiscount());
                    estimatedFareModel.setEstimatedMinDiscount(rideDTO.getRide().getEstimatedFare().getEstimatedMinDiscount());

                    // The polled ride's category replaces the selection so that later reads match
                    // the server.
                    selectedVehicleCategoryId = rideDTO.getRide().getRideTypeCategory().getId();
                    setUIAccordingToRideStatus();
                    // utils.continueToNextScreen runs after every 200 and after any code other
                    // than 501 and 401.
                    utils.continueToNextScreen(context);

                } else if (response.code() == 501) {
                    progressBarHorizontal.setVisibility(View.GONE);
                    Toast.makeCustomErrorToast(context, getString(R.string.all_drivers_busy));
                    dialogWaiting.setVisibility(View.GONE);
                    btnBookOrder.setVisibility(View.VISIBLE);
                    btnCancleOrder.setVisibility(View.GONE);
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                    }
                    return;

                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    utils.continueToNextScreen(context);
                }

            }

            @Override
            public void onFailure(Call<RideDTO> call, Throwable t) {
                runOnUiThread(() -> {
                    utils.goneProgress(context, progressBar);
                    Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // poll the ride status every five seconds while waiting for a driver
        if (dialogWaiting.getVisibility() == View.VISIBLE) {
            rideDTO = new SessionManager(context).getCurrentRideModel(context);
            initTimer();
            // A delay of 0 makes the first poll immediate; the timer is created only while
            // waiting, so a screen showing a driver does not poll.
            timer.schedule(rideStatusTask, 0, 5000);
        }
        // Registered on each resume and unregistered in onPause, so notifications refresh the
        // screen only while it is in the foreground.
        registerReceiver(broadcastReceiver, new IntentFilter(FirebaseMessagingService.MY_NOTIFICATION));
        utils.getCurrentLocaleForApi(context);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer exists only if onResume saw the waiting view visible, but a driver's accept
        // hides that view while it runs, so any timer is cancelled; purge drops the cancelled task
        // from the queue.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // unregisterReceiver throws when the receiver is not registered; that exception is
        // swallowed here.
        if (broadcastReceiver != null)
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception ex) {

            }
    }

    private void init() {
        context = this;
        ButterKnife.bind(this);
        // Quick calls use apiInterface; the booking request alone uses the ApiClientDelay client.
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        apiInterfaceDelay = ApiClientDelay.getClient().create(APIInterface.class);
        apiInterfaceForRide = ApiClient.getClient().create(APIInterface.class);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called back on this activity once the map fragment is ready.
        mapFragment.getMapAsync(this);

        cacheRequestRideModel = new SessionManager(context).getCurrentRideDetailsInCache(context);
        deliverySubCategoryAdapter = new VehicleSubCategoryAdapter(context, deliveryOfGoodList);
        // The adapter shares progressBar and cardLlist with this screen.
        savedCardsAdapter = new SavedCardsAdapter(context, cardLlist, progressBar, false);
        // Fires for the FirebaseMessagingService.MY_NOTIFICATION action and rebuilds from the
        // saved ride; any exception there is printed rather than thrown.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    setUIAccordingToRideStatus();
                    utils.continueToNextScreen(context);
                } catch (final Exception e) {

                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Reloads rideDTO from the session and swaps layouts: Order keeps the estimate layout, while
     * OrderAccepted shows the driver layout and hides the waiting text, which stops onResume from
     * starting the poll. Other statuses leave the layouts alone.
     */
    void updateUI() {
        rideDTO = new SessionManager(context).getCurrentRideModel(context);
        int rideStatus = rideDTO.getRide().getRideStatus().getNumber();
        if (rideStatus == DeliveryRideStatus.Order.getId()) {
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);

        } else if (rideStatus == DeliveryRideStatus.OrderAccepted.getId()) {
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            dialogWaiting.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the customer's saved cards, appending them to cardLlist. A 404 is taken to mean no
     * cards and shows no error.
     */
    private void getCardsData() {
        utils.visibleProgress(context, progressBar);
        CustomerCardDTO customerCardDTO = new CustomerCardDTO();
        customerCardDTO.setId(new SessionManager(context).getId());
        apiInterface.getAllCustomerCards(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), new SessionManager(context).getId()).enqueue(new Callback<CustomerCardDTO>() {
            @Override
            public void onResponse(Call<CustomerCardDTO> call, Response<CustomerCardDTO> response) {
                utils.goneProgress(context, progressBar);
                if (response.code() == 200) {
                    cardLlist.addAll(response.body().getLstCustomerCards());
                } else if (response.code() == 404) {
                    return;
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<CustomerCardDTO> call, Throwable t) {
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
            }
        });
    }


    @Override
    public void onBackPressed() {
        // While an order is pending (Cancel showing), back is refused with a toast, so leaving
        // requires cancelling first.
        if (btnCancleOrder.getVisibility() == View.VISIBLE)
            Toast.makeCustomErrorToast(context, "Searching for ride");
        else {
            finish();
            super.onBackPressed();
        }
    }

}
