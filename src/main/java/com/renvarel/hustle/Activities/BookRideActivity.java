/*
 * Lets a customer confirm a trip between the pickup and destination held in the session cache,
 * showing estimated time, distance and fare, and choosing a vehicle category, a saved driver or a
 * random one, cash or a saved card, wallet deduction and a promo code, or scheduling the trip for
 * later. Startup binds views and reads the caches in init, then setUpComponents either restores a
 * ride already in the Requested state or fills the screen from the static estimate through
 * getEstimation. Booking posts a RideDTO, stores the reply in the session, and a Timer polls ride
 * details every ten seconds while the waiting text is visible. The three lists rideList,
 * deliveryOfGoodList and savedDriverList back the dialog adapters, and estimatedFareModel collects
 * fare values that go out with the booking and schedule requests.
 */
package com.renvarel.hustle.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Adapter.SavedCardsAdapter;
import com.renvarel.hustle.Adapter.SavedDriverAdapter;
import com.renvarel.hustle.Adapter.VehicleSubCategoryAdapter;
import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Delivery.Activities.DeliveryHomeActivity;
import com.renvarel.hustle.Enum.PaymentModes;
import com.renvarel.hustle.Enum.RideStatus;
import com.renvarel.hustle.Enum.RideType;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Firebase.FirebaseMessagingService;
import com.renvarel.hustle.Models.CacheRequestRideModel;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.CustomerPromoCodes;
import com.renvarel.hustle.Models.DriverModel;
import com.renvarel.hustle.Models.EstimatedFareModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.PromoCodes;
import com.renvarel.hustle.Models.RideDeliveryDetails;
import com.renvarel.hustle.Models.RideModel;
import com.renvarel.hustle.Models.VehicleCategoryModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiClientDelay;
import com.renvarel.hustle.Retrofit.ApiModels.CustomerCardDTO;
import com.renvarel.hustle.Retrofit.ApiModels.EstimateRateDTO;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.Retrofit.ApiModels.UpcomingRidesDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Snackbar.SnackBar;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.LatLngInterpolator;
import com.renvarel.hustle.Utilities.MarkerAnimation;
import com.renvarel.hustle.Utilities.RecyclerItemClickListener;
import com.renvarel.hustle.Utilities.utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.suke.widget.SwitchButton;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so that init can request the map asynchronously and receive it in
 * onMapReady once it is ready.
 */
public class BookRideActivity extends AppCompatActivity implements OnMapReadyCallback {


    /**
     * Stays null until onMapReady runs, so marker and camera work such as
     * moveSourceMarkerToCurrentLocation only happens from that callback.
     */
    GoogleMap mMap;

    /**
     * Set to this activity in init and passed to every SessionManager, Toast, utils and adapter
     * call, so nothing may use it before init runs.
     */
    Context context;

    @BindView(R.id.backButton)
    ImageView backButton;

    @BindView(R.id.distance)
    TextView distance;

    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.priceRange)
    TextView priceRange;

    @BindView(R.id.carType)
    TextView carType;

    /**
     * Shows either the chosen saved driver's first and last name or the random label; it changes
     * together with driverId.
     */
    @BindView(R.id.RandomDriverTextview)
    TextView randomDriverTextview;

    @BindView(R.id.paymentType)
    TextView paymentType;

    /**
     * Besides showing the waiting text, its visibility acts as the screen's "waiting for a driver"
     * flag: onResume restarts polling and onPause stops it only while it is VISIBLE.
     */
    @BindView(R.id.dialogWaiting)
    TextView dialogWaiting;

    @BindView(R.id.paymentTypeDesc)
    TextView paymentTypeDesc;

    /**
     * The book and cancel buttons swap: booking hides the book button and shows cancel, and every
     * failure path of booking or polling swaps them back.
     */
    @BindView(R.id.btnBookTrip)
    Button btnBookTrip;

    @BindView(R.id.btnCancelTrip)
    Button btnCancelTrip;

    /**
     * Filled once by getCardsData and shared with savedCardsAdapter, so a position tapped in the
     * cards dialog indexes this same list.
     */
    List<CustomerCardDTO> cardLlist = new ArrayList<>();

    @BindView(R.id.cash_dialogue)
    LinearLayout btnCashDialog;

    @BindView(R.id.btn_schedule_trip)
    ImageView btnScheduleTrip;

    @BindView(R.id.btnSelectVehicle)
    LinearLayout btnSelectVehicle;

    @BindView(R.id.btnRandomDrivers)
    LinearLayout btnRandomDrivers;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.progressBarHorizontal)
    ProgressBar progressBarHorizontal;

    @BindView(R.id.paymentTypeWallet)
    TextView paymentTypeWallet;

    @BindView(R.id.imageview_ride_type_cat)
    ImageView ImageViewVahicle;

    /**
     * Tapping this read-only field opens the promo entry layout; it is disabled once a promo code
     * has been applied, which stops a second code from being entered.
     */
    @BindView(R.id.promotion_disabled_edittext)
    EditText promotionDisabledEditText;

    @BindView(R.id.promotion_main_edittext)
    EditText promotionMainEdittext;

    @BindView(R.id.promotion_linear_layout)
    LinearLayout promotionLayout;

    @BindView(R.id.promotion_progressBar)
    ProgressBar promotionProgressBar;

    /**
     * Its text is reset to the "code does not exist" message before each promo request and
     * switched to "already used" only on a 409 reply.
     */
    @BindView(R.id.wrong_promotion_tv)
    TextView wrongPromotion;

    @BindView(R.id.promotion_snackbar_layout)
    RelativeLayout PromotionSnackbarLayout;

    @BindView(R.id.promotion_snackbar_discount_percent)
    TextView promotionDiscountPercentage;

    @BindView(R.id.promotion_snackbar_ride_left)
    TextView promotionRideLeft;

    @BindView(R.id.btnSourceLocation)
    EditText btnSourceLocation;

    @BindView(R.id.btnDestinationLocation)
    EditText btnDestinationLocation;

    String itemsDelivery;

    /**
     * Pickup and destination route read from the session cache in init; booking, scheduling, the
     * estimate request and the map all read it, and booking and scheduling need both locations to
     * be non-null.
     */
    CacheRequestRideModel cacheRequestRideModel;

    /**
     * Registered in onResume and unregistered in onPause, so it only reacts while the screen is in
     * front.
     */
    BroadcastReceiver broadcastReceiver;

    /**
     * Kept as text and parsed with Double.parseDouble only when a delivery is booked, so a value
     * that is not numeric makes that parse throw.
     */
    String estimatedAmountDeliveryDouble;

    /**
     * Shows the price before the promo with a strike-through, next to the discounted range in
     * priceRange, and is hidden when no promo applies or the trip is open.
     */
    @BindView(R.id.priceRangeAfterPromo)
    TextView priceRangeAfterPromo;

    /**
     * Points at the wallet switch of the most recently opened cards dialog; each opening replaces
     * it.
     */
    SwitchButton switchButton;

    /**
     * The latest fare estimate, which getEstimation reads with no null check, so it must be set
     * before that method runs; being static it outlives this activity and is shared with any other
     * code that assigns it.
     */
    public static EstimateRateDTO estimateRateDTO2;

    /**
     * A second cached copy of the ride request read through getCurrentRideDetailsInCacheDelete;
     * the promo request and the map marker use it for the pickup point ahead of
     * cacheRequestRideModel.
     */
    CacheRequestRideModel cacheRequestRideModelDelete;

    String sourceDescriptionDelivery;
    String destionationDescriptionDelivery;

    /**
     * initTimer creates a fresh Timer each time, because a Timer that has been cancelled cannot
     * schedule new tasks.
     */
    Timer timer;

    VehicleSubCategoryAdapter deliverySubCategoryAdapter;


    SavedCardsAdapter savedCardsAdapter;

    /**
     * The category id sent with both booking and scheduling; it comes from the first category of
     * the estimate, from a dialog selection, or from the polled ride.
     */
    String selectedVehicleCategoryId;

    /**
     * Categories of the estimate's first ride type, used for normal rides; deliveryOfGoodList
     * below holds those of the second ride type.
     */
    List<VehicleCategoryModel> rideList = new ArrayList<>();

    List<VehicleCategoryModel> deliveryOfGoodList = new ArrayList<>();

    /**
     * Favourite drivers of the currently selected category, refilled on each category change and
     * shown by randomDriversAdapter.
     */
    List<DriverModel> savedDriverList = new ArrayList<>();

    VehicleSubCategoryAdapter rideSubCategoryAdapter;

    SavedDriverAdapter randomDriversAdapter;

    /**
     * The same instance is attached to every booking request, so selections and estimates made
     * before booking decide the fare that is sent.
     */
    EstimatedFareModel estimatedFareModel = new EstimatedFareModel();

    /**
     * Null means a random driver; otherwise this id is sent as the requested driver.
     */
    String driverId = null;

    TimerTask rideStatusTask;

    /**
     * Cash unless a card is picked in the payment dialog; picking the cash row resets it.
     */
    PaymentModes paymentMode = PaymentModes.Cash;

    String selectedCardId = null;

    /**
     * Both are built in init from different clients; apiInterfaceDelay is used only for the ride
     * request.
     */
    APIInterface apiInterface, apiInterfaceDelay;

    /**
     * Formats with at most two decimals and drops trailing zeros, so 12.5 gives "12.5", 10.0 gives
     * "10" and 3.456 gives "3.46".
     */
    DecimalFormat df2 = new DecimalFormat("#.##");

    /**
     * The current ride from the session; the booking reply and every successful poll replace it.
     */
    RideDTO rideDTO;

    EstimateRateDTO estimateRateDTO;

    /**
     * Index into rideList of the last ride category picked in the vehicle dialog, used to restore
     * the car title.
     */
    int selectRideListPostion = 0;

    /**
     * True when the trip has no destination; then time, distance and price show "not available"
     * and requests mark the destination as not set.
     */
    boolean isOpenTrip = false;

    Marker currentMarker;

    boolean isUserZoom = false;

    float currentZoomLevel = 15.0f;

    /**
     * Starts true; the wallet switch, the wallet balance and the polled ride change it, and its
     * value is sent as the ride's wallet deduction flag.
     */
    boolean isWalletDeduction = true;

    boolean isDelivery = false;

    /**
     * Kept so the cancel button can abort a booking still in flight; its callback checks
     * isCanceled to skip UI work after that.
     */
    Call<RideDTO> bookRideRequest = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_ride);

        // init must come first, because it binds the views, creates the API clients and adapters
        // and loads the caches that setUpComponents uses.
        init();

        setUpComponents();
    }

    private void setUpComponents() {

        // Starts an asynchronous card fetch; the cards dialog reads cardLlist only when it opens,
        // so the result only needs to arrive before then.
        getCardsData();

        // Runs before getKeyfromHome and setUIAccordingToRideStatus so that isDelivery is already
        // known when getEstimation picks the first category.
        fetchDeliveryData();

        backButton.setOnClickListener(v -> {

            // Clears the cached ride request before leaving, so the previous screen does not find
            // a half-made request.
            new SessionManager(context).setCurrentRideDetailsInCache(context, null);

            finish();

        });

        // May be null when no ride is in progress; getKeyfromHome dereferences it when the
        // open-trip extra is missing, so that case needs a ride in the session.
        rideDTO = new SessionManager(context).getCurrentRideModel(context);

        getKeyfromHome();

        setUIAccordingToRideStatus();

        btnScheduleTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDateMethod();
            }
        });

        btnBookTrip.setOnClickListener(v -> {

            // Locks the vehicle, driver, payment and schedule controls so the request cannot
            // change while it is sent; enablingViews undoes this when a reply or failure arrives.
            disablingViews();

            // This local shadows the rideDTO field, so it only carries the outgoing request; the
            // field is replaced with the server's reply on success.
            RideDTO rideDTO = new RideDTO();

            CustomerModel customerModel = new CustomerModel();
            customerModel.setId(new SessionManager(context).getId());

            // Carries the promo code applied in the latest estimate into the booking, so the
            // discount requested matches what the screen showed.
            if (estimateRateDTO2 != null ) {

                if (estimateRateDTO2.getCustomer().getAppliedPromoCode() != null) {
                    customerModel.setAppliedPromoCode(estimateRateDTO2.getCustomer().getAppliedPromoCode());
                }

            }

            // Copies the cached pickup and destination into new LocationModels; the destination is
            // read even for an open trip, so both must be present in the cache.
            LocationModel sourceLocation = new LocationModel();
            sourceLocation.setLatitude(cacheRequestRideModel.getSourceLocation().getLatitude());
            sourceLocation.setLongitude(cacheRequestRideModel.getSourceLocation().getLongitude());
            sourceLocation.setName(cacheRequestRideModel.getSourceLocation().getName());

            LocationModel destinationLocation = new LocationModel();
            destinationLocation.setLatitude(cacheRequestRideModel.getDestinationLocation().getLatitude());
            destinationLocation.setLongitude(cacheRequestRideModel.getDestinationLocation().getLongitude());
            destinationLocation.setName(cacheRequestRideModel.getDestinationLocation().getName());

            VehicleCategoryModel vehicleCategoryModel = new VehicleCategoryModel();
            vehicleCategoryModel.setId(selectedVehicleCategoryId);

            DriverModel requestedDriver = null;
            if (driverId != null) {
                //not random
                requestedDriver = new DriverModel();
                requestedDriver.setId(driverId);
            }

            RideModel rideModel = new RideModel();
            rideModel.setCustomer(customerModel);
            rideModel.setSource(sourceLocation);
            rideModel.setDestination(destinationLocation);
            rideModel.setRideTypeCategory(vehicleCategoryModel);

            // Sends the shared fare model, which holds the cost range and distance of whichever
            // category was selected last.
            rideModel.setEstimatedFare(estimatedFareModel);

            if (requestedDriver != null) {
                rideModel.setDriver(requestedDriver);
            }

            if (isDelivery) {

                RideDeliveryDetails deliveryDetails = new RideDeliveryDetails();

                deliveryDetails.setDeliveryDescription(destionationDescriptionDelivery);

                // The expected amount comes from the intent as text and is parsed here; a value
                // that is not numeric throws at this point.
                deliveryDetails.setExpectedAmount(Double.parseDouble(estimatedAmountDeliveryDouble));

                deliveryDetails.setStoreDescription(sourceDescriptionDelivery);

                rideModel.setRideDeliveryDetails(deliveryDetails);
            }

            if (isDelivery) {
                rideModel.setRideType(RideType.DeliveryRide.getId());
            } else {
                rideModel.setRideType(RideType.NormalRide.getId());
            }

            // The destination flag is the opposite of isOpenTrip, so an open trip is booked with
            // destinationSet false while its destination location is still attached.
            if (isOpenTrip) {
                rideModel.setDestinationSet(false);
            } else {
                rideModel.setDestinationSet(true);
            }

            if (isWalletDeduction) {
                rideModel.setWalletDeduction(true);
            } else {
                rideModel.setWalletDeduction(false);
            }

            if (paymentMode.getId() == PaymentModes.Cash.getId()) {

                rideModel.setPaymentType(PaymentModes.Cash.getId());

            } else if (paymentMode.getId() == PaymentModes.CreditCard.getId()) {

                // Card payment needs a card chosen in the payment dialog; otherwise the booking
                // stops here with an error toast and no request is sent.
                if (selectedCardId == null) {

                    Toast.makeCustomErrorToast(context, getString(R.string.invalid_card_data));

                    return;
                }

                rideModel.setPaymentType(PaymentModes.CreditCard.getId());

                CustomerCardDTO customerCardDTO = new CustomerCardDTO();
                customerCardDTO.setId(selectedCardId);
                // The card goes on customerModel, which is already set on rideModel, so it travels
                // with the request.
                customerModel.setCustomerCard(customerCardDTO);
            }

            rideDTO.setRide(rideModel);

            // Switches to the waiting state before the call; the visible waiting text is what
            // onResume and onPause later check to run or stop polling.
            dialogWaiting.setVisibility(View.VISIBLE);
            btnBookTrip.setVisibility(View.GONE);
            btnCancelTrip.setVisibility(View.VISIBLE);
            progressBarHorizontal.setVisibility(View.VISIBLE);

            // Uses the delayed client and passes the customer type, token and phone with each
            // call, as every request on this screen does.
            bookRideRequest = apiInterfaceDelay.requestRide(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), rideDTO);

            bookRideRequest.enqueue(new Callback<RideDTO>() {

                @Override
                public void onResponse(@NonNull Call<RideDTO> call, @NonNull Response<RideDTO> response) {

                    // Every reply re-enables the controls locked by disablingViews, and each
                    // branch below then sets the waiting, book and cancel views for its case.
                    enablingViews();

                    progressBarHorizontal.setVisibility(View.GONE);

                    if (response.code() == 200) {

                        new SessionManager(context).setCurrentRideModel(context, response.body());

                        BookRideActivity.this.rideDTO = response.body();

                        // The poll starts now while the screen is in front; otherwise onResume
                        // starts it. This reply is the ride's newest state, so the first poll
                        // comes one period later.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            initTimer();
                            timer.schedule(rideStatusTask, 10000, 10000);
                        }

                    } else if (response.code() == 404) {

                        dialogWaiting.setVisibility(View.GONE);
                        btnBookTrip.setVisibility(View.VISIBLE);
                        btnCancelTrip.setVisibility(View.GONE);

                        Toast.makeCustomErrorToast(context, getString(R.string.no_driver_found));

                    } else if (response.code() == 401) {

                        utils.handleAuthorization(context);

                    } else if (response.code() == 406) {

                        dialogWaiting.setVisibility(View.GONE);
                        btnBookTrip.setVisibility(View.VISIBLE);
                        btnCancelTrip.setVisibility(View.GONE);

                        driverId = null;

                        rideModel.setDriver(null);
                        randomDriverTextview.setText(getString(R.string.random_partners));
                        Toast.makeCustomErrorToast(context, getString(R.string.request_partner_offline));

                    } else if (response.code() == 409) {

                        dialogWaiting.setVisibility(View.GONE);
                        btnBookTrip.setVisibility(View.VISIBLE);
                        btnCancelTrip.setVisibility(View.GONE);

                        Toast.makeCustomErrorToast(context, getString(R.string.requested_partner_busy));

                    } else if (response.code() == 403) {

                        Toast.makeCustomErrorToast(context, getString(R.string.you_have_pending_rides));

                        utils.goneProgress(context, progressBar);

                        dialogWaiting.setVisibility(View.GONE);
                        btnBookTrip.setVisibility(View.VISIBLE);
                        btnCancelTrip.setVisibility(View.GONE);

                    } else if (response.code() == 501) {

                        Toast.makeCustomErrorToast(context, getString(R.string.all_drivers_busy));

                        dialogWaiting.setVisibility(View.GONE);
                        btnBookTrip.setVisibility(View.VISIBLE);
                        btnCancelTrip.setVisibility(View.GONE);

                    } else {

                        utils.goneProgress(context, progressBar);

                        dialogWaiting.setVisibility(View.GONE);
                        btnBookTrip.setVisibility(View.VISIBLE);
                        btnCancelTrip.setVisibility(View.GONE);

                        Toast.makeCustomErrorToast(context, getString(R.string.something_went_wrong));
                    }

                }

                @Override
                public void onFailure(@NonNull Call<RideDTO> call, @NonNull Throwable t) {

                    // Calling cancel on an enqueued Retrofit call delivers onFailure, so a booking
                    // cancelled by the cancel button returns here without toasting or changing the
                    // views of a screen that is closing.
                    if (bookRideRequest.isCanceled()) {

                        return;
                    }

                    enablingViews();

                    progressBarHorizontal.setVisibility(View.GONE);

                    utils.goneProgress(context, progressBar);

                    dialogWaiting.setVisibility(View.GONE);
                    btnBookTrip.setVisibility(View.VISIBLE);
                    btnCancelTrip.setVisibility(View.GONE);

                    Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                }
            });
        });

        btnCashDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Builds the payment dialog anew on each tap, with a cash row, the saved cards and
                // the wallet switch.
                Dialog dialog = utils.ShowCardsDialog(context);

                RecyclerView cardsRecycler = dialog.findViewById(R.id.cardsRecycler);

                LinearLayout ac = dialog.findViewById(R.id.ac);

                switchButton = dialog.findViewById(R.id.switch_button);

                TextView emptyView = dialog.findViewById(R.id.emptyDriver);

                LinearLayout no_cardlayout = dialog.findViewById(R.id.no_card_linearlayout);

                LinearLayoutManager cardsLayoutManager = new LinearLayoutManager(context);

                cardsLayoutManager.setOrientation(RecyclerView.VERTICAL);

                cardsRecycler.setLayoutManager(cardsLayoutManager);

                cardsRecycler.setAdapter(savedCardsAdapter);

                // The wallet state is first taken from the estimate and then, when a ride exists,
                // from the ride; if both are present the ride's wallet decides the switch.
                if (estimateRateDTO2 != null) {

                    // With an empty or negative wallet the switch is disabled, a tap only explains
                    // why, and deduction is turned off so a zero balance is never requested.
                    if (estimateRateDTO2.getCustomer().getCustomerWallet().getAmount() <= 0) {

                        switchButton.setEnabled(false);

                        switchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Toast.makeCustomErrorToast(context, getString(R.string.wallet_amount_zero));
                            }
                        });

                        isWalletDeduction = false;

                    } else {

                        switchButton.setEnabled(true);

                        // The listener is removed before setChecked so that restoring the saved
                        // state does not fire it, and switchMethod attaches it again afterwards.
                        switchButton.setOnCheckedChangeListener(null);

                        switchButton.setChecked(isWalletDeduction);

                        switchMethod(switchButton);

                    }
                }

                if (rideDTO != null) {

                    if (rideDTO.getRide().getCustomer().getCustomerWallet().getAmount() <= 0) {

                        switchButton.setEnabled(false);

                        switchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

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

                // An empty card list shows the no-card layout; the list is only filled by
                // getCardsData's reply.
                if (cardLlist.size() < 1) {

                    no_cardlayout.setVisibility(View.VISIBLE);

                } else {

                    no_cardlayout.setVisibility(View.GONE);

                }

                // The cash row resets the payment to cash and drops any chosen card; showing the
                // wallet text reads estimateRateDTO2, so that estimate must exist when deduction
                // is on.
                ac.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        paymentMode = PaymentModes.Cash;
                        paymentTypeDesc.setText("");
                        paymentType.setText(getString(R.string.cash));

                        if (isWalletDeduction) {

                            paymentTypeWallet.setVisibility(View.VISIBLE);
                            paymentTypeWallet.setText(estimateRateDTO2.getCustomer().getCustomerWallet().getCurrency().getCurrencyCode() + " " + estimateRateDTO2.getCustomer().getCustomerWallet().getAmount().toString() + getString(R.string.credit_remaining));

                        } else {

                            paymentTypeWallet.setVisibility(View.GONE);
                        }

                        selectedCardId = null;

                        dialog.dismiss();
                    }
                });

                // A tap on a card row indexes cardLlist at the same position as the adapter shows
                // and sets card payment with that card's id.
                cardsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, (view1, position) -> {

                    paymentMode = PaymentModes.CreditCard;

                    paymentTypeDesc.setText(cardLlist.get(position).getCardName());
                    paymentType.setText(getString(R.string.card));
                    selectedCardId = cardLlist.get(position).getId();

                    dialog.dismiss();
                }));

            }
        });

        // Cancels through the customer id rather than a ride id, so it cancels whatever request
        // the server holds for this customer.
        btnCancelTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                utils.visibleProgress(context, progressBar);

                apiInterface.rideCancelByCustomer(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(),
                        new SessionManager(context).getId())
                        .enqueue(new Callback<RideDTO>() {

                            @Override
                            public void onResponse(@NonNull Call<RideDTO> call, @NonNull Response<RideDTO> response) {

                                utils.goneProgress(context, progressBar);

                                if (response.code() == 200) {

                                    dialogWaiting.setVisibility(View.GONE);
                                    btnBookTrip.setVisibility(View.VISIBLE);
                                    btnCancelTrip.setVisibility(View.GONE);

                                    // Aborting a booking still in flight makes its callback see
                                    // isCanceled and return without touching the views.
                                    if (bookRideRequest != null) {

                                        bookRideRequest.cancel();
                                    }

                                    // Stops the status polling so no poll runs after the ride is
                                    // cancelled.
                                    if (timer != null) {

                                        timer.cancel();
                                    }

                                    Intent intent;
                                    // Goes to the delivery or the ride home screen according to
                                    // isDelivery; CLEAR_TASK with NEW_TASK drops the back stack so
                                    // this screen cannot be returned to.
                                    if (isDelivery) {

                                        intent = new Intent(context, DeliveryHomeActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    } else {

                                        intent = new Intent(context, HomeActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    startActivity(intent);
                                    // overridePendingTransition applies to the start just made.
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                    finish();

                                    // Session data is cleared only after a cancel the server
                                    // confirmed with 200.
                                    utils.clearAllSession(context);

                                } else if (response.code() == 401) {

                                    utils.handleAuthorization(context);

                                } else {

                                    Toast.makeCustomErrorToast(context, getString(R.string.error));
                                }

                            }

                            @Override
                            public void onFailure(@NonNull Call<RideDTO> call, @NonNull Throwable t) {

                                utils.goneProgress(context, progressBar);

                                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                            }
                        });
            }
        });

        btnSelectVehicle.setOnClickListener(v -> {

            // Builds the vehicle dialog with two lists, ride categories and goods categories, each
            // with an empty text shown when its adapter has no items.
            Dialog dialog = utils.ShowVehicleSelectDialog(context);

            RecyclerView rideRecycler = dialog.findViewById(R.id.ridesCarRecyclerView);
            RecyclerView deliveryGoodRecycler = dialog.findViewById(R.id.ridesCarRecyclerView2);

            TextView emptyViewRides = dialog.findViewById(R.id.empty_view_rides);
            TextView emptyViewGoods = dialog.findViewById(R.id.empty_view_goods);

            LinearLayoutManager rideLayoutManager = new LinearLayoutManager(context);
            rideLayoutManager.setOrientation(RecyclerView.VERTICAL);

            LinearLayoutManager goodLayoutManager = new LinearLayoutManager(context);
            goodLayoutManager.setOrientation(RecyclerView.VERTICAL);

            rideRecycler.setLayoutManager(rideLayoutManager);
            rideRecycler.setAdapter(rideSubCategoryAdapter);

            deliveryGoodRecycler.setLayoutManager(goodLayoutManager);
            deliveryGoodRecycler.setAdapter(deliverySubCategoryAdapter);

            if (rideSubCategoryAdapter.getItemCount() <= 0) {

                rideRecycler.setVisibility(View.GONE);
                emptyViewRides.setVisibility(View.VISIBLE);

            }

            if (deliverySubCategoryAdapter.getItemCount() <= 0) {

                deliveryGoodRecycler.setVisibility(View.GONE);
                emptyViewGoods.setVisibility(View.VISIBLE);
            }

            // Ride categories can be picked only when this is not a delivery; otherwise the pick
            // is refused with a toast and the dialog stays open.
            rideRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, (view, position) -> {

                //ride option selected
                if (!isDelivery) {

                    selectedVehicleCategoryId = rideList.get(position).getId();

                    selectRideListPostion = position;

                    dialog.dismiss();

                    carType.setText(rideList.get(position).getTitle());

                    // Loads the category icon from the icon base URL plus the category's logo name
                    // and shows the default sedan picture if loading fails.
                    Picasso.get().load(ApiConstants.ICONIMAGEURL + rideList.get(position).getLogo()).error(R.drawable.primedsedan_booktrip).into(ImageViewVahicle);

                    // This first range is overwritten below: an open trip shows "not available", a
                    // category with a promo shows the promo range in priceRange and the plain
                    // range struck through, and one without a promo shows only the plain range.
                    priceRange.setText(utils.roundOff1Decimal(rideList.get(position).getMinCost()) + "-" + utils.roundOff1Decimal(rideList.get(position).getMaxCost()));

                    // Updates the shared fare model so a later booking or schedule carries the
                    // selected category's costs.
                    estimatedFareModel.setEstimatedMaxCost(rideList.get(position).getMaxCost());
                    estimatedFareModel.setEstimatedMinCost(rideList.get(position).getMinCost());

                    if (rideList.get(position).getPromoCodes() != null) {

                        estimatedFareModel.setEstimatedMinDiscount(rideList.get(position).getPromoCodes().getMinimumCost());
                        estimatedFareModel.setEstimatedMaxDiscount(rideList.get(position).getPromoCodes().getMaximumCost());
                    }

                    // The favourite drivers are replaced with this category's own list, so the
                    // driver dialog only offers drivers of the chosen category.
                    savedDriverList.clear();
                    savedDriverList.addAll(rideList.get(position).getLstFavouriteDrivers());

                    if (isOpenTrip) {

                        priceRange.setText(getString(R.string.not_available));
                        priceRangeAfterPromo.setText(getString(R.string.not_available));

                        priceRangeAfterPromo.setVisibility(View.GONE);

                    } else {

                        if (rideList.get(position).getPromoCodes() != null) {

                            priceRange.setText(utils.roundOff1Decimal(Double.valueOf(rideList.get(position).getPromoCodes().getMinimumCost())) + "-" + utils.roundOff1Decimal(Double.valueOf(rideList.get(position).getPromoCodes().getMaximumCost())));

                            priceRangeAfterPromo.setVisibility(View.VISIBLE);
                            priceRangeAfterPromo.setText(utils.roundOff1Decimal(rideList.get(position).getMinCost()) + "-" + utils.roundOff1Decimal(rideList.get(position).getMaxCost()));
                            priceRangeAfterPromo.setPaintFlags(priceRangeAfterPromo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        } else {

                            priceRange.setText(utils.roundOff1Decimal(rideList.get(position).getMinCost()) + "-" + utils.roundOff1Decimal(rideList.get(position).getMaxCost()));

                            priceRangeAfterPromo.setVisibility(View.GONE);

                        }
                    }
                } else {

                    Toast.makeCustomErrorToast(context, getString(R.string.cant_select_delivery_type));
                }

            }));

            // Goods categories can be picked only for a delivery; the pick updates the title,
            // price and fare model, while the icon and the promo display stay as they were.
            deliveryGoodRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    //DeliveryGood option selected
                    if (isDelivery) {

                        selectedVehicleCategoryId = deliveryOfGoodList.get(position).getId();
                        dialog.dismiss();

                        carType.setText(deliveryOfGoodList.get(position).getTitle());

                        priceRange.setText(utils.roundOff1Decimal(deliveryOfGoodList.get(position).getMinCost()) + "-" + utils.roundOff1Decimal(deliveryOfGoodList.get(position).getMaxCost()));

                        estimatedFareModel.setEstimatedMaxCost(deliveryOfGoodList.get(position).getMaxCost());
                        estimatedFareModel.setEstimatedMinCost(deliveryOfGoodList.get(position).getMinCost());

                        savedDriverList.clear();
                        savedDriverList.addAll(deliveryOfGoodList.get(position).getLstFavouriteDrivers());

                    } else {

                        Toast.makeCustomErrorToast(context, getString(R.string.cant_select_delivery_type));
                    }
                }
            }));
        });


        btnRandomDrivers.setOnClickListener(v -> {


            // Builds the driver dialog with a random-driver row above the saved drivers of the
            // selected category.
            Dialog dialog = utils.ShowRandomDriverDailog(context);

            RecyclerView recyclerView = dialog.findViewById(R.id.randomDriversRecycler);

            TextView emptyView = dialog.findViewById(R.id.emptyDriver);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(randomDriversAdapter);

            LinearLayout linearLayout = dialog.findViewById(R.id.randomDriver);

            // The random row clears driverId, so the next booking sends no requested driver.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    driverId = null;
                    randomDriverTextview.setText(getString(R.string.random_partners));
                    dialog.dismiss();
                }
            });

            // With no saved drivers only the empty text shows and no item listener is attached.
            if (savedDriverList.size() == 0) {

                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;

            } else {

                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // The tapped position indexes savedDriverList, the list the adapter shows,
                        // and the name shown is the driver's first and last name.
                        driverId = savedDriverList.get(position).getId();
                        dialog.dismiss();
                        randomDriverTextview.setText(savedDriverList.get(position).getFirstName() + " " + savedDriverList.get(position).getLastName());
                    }
                }));
            }
        });


        // Shows the cached place names, or "not available" when there is no cached request.
        btnSourceLocation.setText(cacheRequestRideModel == null ? getString(R.string.not_available) : cacheRequestRideModel.getFromLocationName());

        btnDestinationLocation.setText(cacheRequestRideModel == null ? getString(R.string.not_available) : cacheRequestRideModel.getToLocationName());

        // Shows the real promo field, focuses it and asks for the keyboard.
        promotionDisabledEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                promotionLayout.setVisibility(View.VISIBLE);
                promotionMainEdittext.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(promotionMainEdittext, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Losing focus, which dispatchTouchEvent causes on a tap outside the field, hides the
        // promo layout and its error; gaining focus shows it and sets the Done handler.
        promotionMainEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    promotionLayout.setVisibility(View.GONE);
                    wrongPromotion.setVisibility(View.GONE);

                } else {

                    promotionLayout.setVisibility(View.VISIBLE);

                    promotionMainEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                            boolean handled = false;
                            // Only the keyboard's Done action sends the code; the method reports
                            // the event as handled so the keyboard does not act on it as well.
                            if (actionId == EditorInfo.IME_ACTION_DONE) {

                                wrongPromotion.setVisibility(View.VISIBLE);
                                utils.hideSoftKeyboard(BookRideActivity.this);
                                handled = true;
                                saveCustomerPromo();

                            }
                            return handled;
                        }
                    });
                }
            }
        });

    }

    /**
     * Re-enables exactly the controls that disablingViews turns off; time is not included in
     * either.
     */
    final void enablingViews() {

        btnSelectVehicle.setEnabled(true);
        btnRandomDrivers.setEnabled(true);

        btnCashDialog.setEnabled(true);

        btnScheduleTrip.setEnabled(true);

        carType.setEnabled(true);
        priceRange.setEnabled(true);

        distance.setEnabled(true);

    }

    private void disablingViews() {

        btnSelectVehicle.setEnabled(false);
        btnRandomDrivers.setEnabled(false);

        btnCashDialog.setEnabled(false);

        btnScheduleTrip.setEnabled(false);

        carType.setEnabled(false);
        priceRange.setEnabled(false);

        distance.setEnabled(false);
    }

    /**
     * Sends the typed promo code with the customer's pickup point and, if the server accepts it,
     * asks for a new estimate that includes the discount.
     */
    private void saveCustomerPromo() {

        wrongPromotion.setText(getString(R.string.promotion_code_notexist));
        wrongPromotion.setVisibility(View.GONE);

        // An empty code is refused locally with a toast and no request is sent.
        if (promotionMainEdittext.getText().toString().equals("")) {

            Toast.makeCustomErrorToast(context, getString(R.string.promo_cant_be_empty));

        } else {

            promotionProgressBar.setVisibility(View.VISIBLE);

            LocationModel locationModel = new LocationModel();

            // The pickup point comes from the delete cache first and the main cache second; with
            // neither, the method returns before any request.
            if (cacheRequestRideModelDelete != null) {

                locationModel.setLatitude(cacheRequestRideModelDelete.getSourceLocation().getLatitude());
                locationModel.setLongitude(cacheRequestRideModelDelete.getSourceLocation().getLongitude());

            } else if (cacheRequestRideModel != null) {

                locationModel.setLatitude(cacheRequestRideModel.getSourceLocation().getLatitude());

                locationModel.setLongitude(cacheRequestRideModel.getSourceLocation().getLongitude());
            } else {

                return;
            }

            CustomerModel model = new CustomerModel();
            model.setId(new SessionManager(context).getId());
            model.setCustomerLocation(locationModel);

            CustomerPromoCodes customerPromoCodes = new CustomerPromoCodes();
            customerPromoCodes.setCustomer(model);

            PromoCodes promoCodes = new PromoCodes();
            promoCodes.setCode(promotionMainEdittext.getText().toString());

            customerPromoCodes.setPromoCodes(promoCodes);

            Call<CustomerPromoCodes> savePromoCodeCall = apiInterface.saveCustomerPromoCode(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), customerPromoCodes);

            savePromoCodeCall.enqueue(new Callback<CustomerPromoCodes>() {

                @Override
                public void onResponse(Call<CustomerPromoCodes> call, Response<CustomerPromoCodes> response) {

                    promotionProgressBar.setVisibility(View.GONE);

                    // On success the entry is hidden and locked and a new estimate is fetched,
                    // which redraws the prices with the discount applied.
                    if (response.code() == 200) {

                        promotionLayout.setVisibility(View.GONE);

                        promotionDisabledEditText.setEnabled(false);

                        getEstimationAfterPromo();

                    } else if (response.code() == 404) {

                        wrongPromotion.setVisibility(View.VISIBLE);

                    } else if (response.code() == 406) {

                        wrongPromotion.setVisibility(View.VISIBLE);

                    } else if (response.code() == 500) {

                        Toast.makeCustomErrorToast(context, getString(R.string.server_error));

                    } else if (response.code() == 409) {

                        wrongPromotion.setText(getString(R.string.promo_already_used));
                        wrongPromotion.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onFailure(Call<CustomerPromoCodes> call, Throwable t) {

                    promotionProgressBar.setVisibility(View.GONE);

                    Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                }
            });
        }
    }

    /**
     * Asks the server for a new fare estimate for the current route and customer, stores it in
     * estimateRateDTO2 and redraws the screen through getEstimation.
     */
    void getEstimationAfterPromo() {

        EstimateRateDTO rateDTO = new EstimateRateDTO();
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());
        // An open trip sends no destination; otherwise the destination is read fresh from the
        // session cache rather than from cacheRequestRideModel.
        if (isOpenTrip) {

            rateDTO.setSource(cacheRequestRideModel.getSourceLocation());
            rateDTO.setDestination(null);

            //for deleting destination place
            CacheRequestRideModel openTripCache = new SessionManager(context).getCurrentRideDetailsInCacheDelete(context);
            openTripCache.setDestinationLocation(null);

        } else {

            rateDTO.setSource(cacheRequestRideModel.getSourceLocation());
            rateDTO.setDestination(new SessionManager(context).getCurrentRideDetailsInCache(context).getDestinationLocation());
        }

        rateDTO.setCustomer(customerModel);

        Call<EstimateRateDTO> call = apiInterface.estimateFare(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), rateDTO);

        utils.visibleProgress(context, progressBar);

        call.enqueue(new Callback<EstimateRateDTO>() {

            @Override
            public void onResponse(@NonNull Call<EstimateRateDTO> call, @NonNull Response<EstimateRateDTO> response) {

                utils.goneProgress(context, progressBar);

                // Accepts the reply only if it is 200 and the first ride type has at least one
                // category; getEstimation also reads the second ride type, so the reply needs two
                // ride types.
                if (response.code() == 200 && response.body().getLstRideType() != null && !response.body().getLstRideType().isEmpty() && response.body().getLstRideType().get(0).getLstCategory() != null && !response.body().getLstRideType().get(0).getLstCategory().isEmpty()) {

                    // Replaces the static estimate, which later bookings read for the applied
                    // promo code and the payment dialog reads for the wallet.
                    estimateRateDTO2 = response.body();

                    getEstimation();

                } else if (response.code() == 401) {

                    utils.handleAuthorization(context);

                } else if (response.code() == 404 || (response.body() != null && (response.body().getLstRideType() == null || response.body().getLstRideType().isEmpty() || response.body().getLstRideType().get(0).getLstCategory() == null || response.body().getLstRideType().get(0).getLstCategory().isEmpty()))) {

                    Toast.makeCustomErrorToast(context, getString(R.string.we_are_not_offering_service));

                } else {

                    Toast.makeCustomErrorToast(context, getString(R.string.try_again));

                }

            }

            @Override
            public void onFailure(@NonNull Call<EstimateRateDTO> call, @NonNull Throwable t) {

                utils.goneProgress(context, progressBar);

                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));

                // A network failure closes the screen after the toast.
                finish();
            }
        });

    }

    /**
     * Requests the customer's promo code details and shows only a short status label for the reply
     * code or for a failure.
     */
    private void getPromoCodeDetails() {

        apiInterface.getPromocodeDEtails(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), new SessionManager(context).getId()).enqueue(new Callback<PromoCodes>() {
            @Override
            public void onResponse(Call<PromoCodes> call, Response<PromoCodes> response) {

                if (response.code() == 200) {

                    Toast.makeCustomToast(context, " 200");

                } else if (response.code() == 404) {

                    Toast.makeCustomToast(context, " 404");

                } else {

                    Toast.makeCustomToast(context, "Else");
                }
            }

            @Override
            public void onFailure(Call<PromoCodes> call, Throwable t) {

                Toast.makeCustomToast(context, "Internet issue");

            }
        });

    }

    /**
     * A touch that starts outside the focused EditText clears its focus and hides the keyboard;
     * for the promo field, losing focus also hides the promo layout through its focus listener.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event always goes on to normal dispatch, so the tap that clears focus still reaches
        // the view underneath.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Keeps isWalletDeduction and the wallet text in step with the switch; the caller clears the
     * listener and sets the switch state before calling this.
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
     * Takes the open-trip flag from the intent extra when one is given; otherwise derives it from
     * the session ride's destination flag, which then must not be null.
     */
    private void getKeyfromHome() {

        if (getIntent().hasExtra("keyIsOpenTrip")) {

            if (getIntent().getExtras().containsKey("keyIsOpenTrip")) {
                isOpenTrip = getIntent().getExtras().getBoolean("keyIsOpenTrip");
            }

        } else {

            if (rideDTO.getRide().isDestinationSet()) {

                isOpenTrip = false;

            } else {

                isOpenTrip = true;

            }
        }


    }


    /**
     * Hides the card list and its layout when the stored phone number starts with the prefix
     * checked, and shows them otherwise.
     */
    private void hideCards(RecyclerView recycler, LinearLayout linearLayout) {

        if (new SessionManager(context).getPhone().startsWith("+92")) {
            recycler.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);

        } else {
            recycler.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);

        }
    }

    private void pickDateMethod() {

        // DatePicker months start at zero, so one is added; fields are not zero-padded, so month
        // index 2 and day 5 give "3" and "5" in the date string.
        DatePickerDialog.OnDateSetListener ds = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {

                StringBuffer sb = new StringBuffer().append(y).append("-").append(m + 1).append("-").append(d);

                // Refuses a date whose year and month index are both zero; otherwise the date text
                // goes on to the time picker.
                if (y == 0 && m == 0) {

                    Toast.makeCustomErrorToast(context, getString(R.string.please_select_year_month));

                } else {

                    pickTimeMethod(sb.toString());
                }
            }
        };

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The picker opens on today's date from the device calendar.
        DatePickerDialog dpd = new DatePickerDialog(context, ds, year, month, day);
        dpd.setIcon(R.drawable.ic_arrow_back);
        dpd.setTitle(getString(R.string.please_select_date));

        dpd.show();

    }

    private void pickTimeMethod(final String date) {

        // The hour comes as 0 to 23 and nothing is padded, so 9 hours and 5 minutes become "9:5";
        // the date and time strings then go to ScheduleTrip.
        TimePickerDialog.OnTimeSetListener ts = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int m) {

                StringBuffer sb = new StringBuffer().append(h).append(":").append(m);

                ScheduleTrip(date, sb.toString());
            }
        };

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // The last argument false shows the picker in 12-hour mode, while the value handed back is
        // still a 24-hour hour.
        TimePickerDialog tpd = new TimePickerDialog(context, ts, hour, minute, false);
        tpd.setIcon(R.drawable.ic_arrow_back);
        tpd.setTitle(getString(R.string.please_select_time));

        tpd.show();

    }


    /**
     * Sends a request to schedule the trip at the chosen date and time with the current route,
     * category and estimate; it carries no driver and no payment choice.
     */
    private void ScheduleTrip(String date, String time) {

        utils.visibleProgress(context, progressBar);

        CustomerModel model = new CustomerModel();
        model.setId(new SessionManager(context).getId());

        VehicleCategoryModel vehicleCategoryModel = new VehicleCategoryModel();
        vehicleCategoryModel.setId(selectedVehicleCategoryId);

        LocationModel src = new LocationModel();
        src.setLatitude(cacheRequestRideModel.getSourceLocation().getLatitude());

        src.setLongitude(cacheRequestRideModel.getSourceLocation().getLongitude());

        src.setName(cacheRequestRideModel.getSourceLocation().getName());

        LocationModel dst = new LocationModel();
        // The destination is read even for an open trip, so the cache must hold one although it is
        // dropped below.
        dst.setLongitude(cacheRequestRideModel.getDestinationLocation().getLongitude());
        dst.setLatitude(cacheRequestRideModel.getDestinationLocation().getLatitude());
        dst.setName(cacheRequestRideModel.getDestinationLocation().getName());

        UpcomingRidesDTO upcomingRidesDTO = new UpcomingRidesDTO();
        upcomingRidesDTO.setCustomer(model);
        upcomingRidesDTO.setRideTypeCat(vehicleCategoryModel);
        upcomingRidesDTO.setSource(src);

        if (isOpenTrip) {
            upcomingRidesDTO.setDestinationSet(false);
            upcomingRidesDTO.setDestination(null);
        } else {
            upcomingRidesDTO.setDestination(dst);
            upcomingRidesDTO.setDestinationSet(true);
        }
        upcomingRidesDTO.setScheduleDate(date);
        upcomingRidesDTO.setScheduleTime(time);

        //setting price and distance
        upcomingRidesDTO.setPrice(estimatedFareModel.getEstimatedMaxCost().toString());
        upcomingRidesDTO.setDistance(estimatedFareModel.getEstimatedDistance());

        apiInterface.scheduleRide(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), upcomingRidesDTO)
                .enqueue(new Callback<UpcomingRidesDTO>() {
                    @Override
                    public void onResponse(@NonNull Call<UpcomingRidesDTO> call, @NonNull Response<UpcomingRidesDTO> response) {

                        utils.goneProgress(context, progressBar);

                        if (response.code() == 200) {

                            Toast.makeCustomToast(context, getString(R.string.trip_scheduled));

                        } else if (response.code() == 401) {

                            utils.handleAuthorization(context);

                        } else {

                            Toast.makeCustomErrorToast(context, getString(R.string.error));

                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UpcomingRidesDTO> call, @NonNull Throwable t) {

                        utils.goneProgress(context, progressBar);

                        Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));

                    }
                });
    }


    /**
     * Loads the customer's saved cards into cardLlist; the adapter reads that list when the cards
     * dialog opens, and a 404 is taken to mean no cards.
     */
    private void getCardsData() {

        utils.visibleProgress(context, progressBar);

        CustomerCardDTO dto = new CustomerCardDTO();
        dto.setId(new SessionManager(context).getId());

        apiInterface.getAllCustomerCards(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), new SessionManager(context).getId())
                .enqueue(new Callback<CustomerCardDTO>() {
                    @Override
                    public void onResponse(@NonNull Call<CustomerCardDTO> call, @NonNull Response<CustomerCardDTO> response) {

                        utils.goneProgress(context, progressBar);

                        if (response.code() == 200) {

                            // Appends to the existing list, which is empty here because this
                            // method runs once from setUpComponents.
                            cardLlist.addAll(response.body().getLstCustomerCards());

                        } else if (response.code() == 404) {


                        } else if (response.code() == 401) {

                            utils.handleAuthorization(context);

                        } else {

                            Toast.makeCustomErrorToast(context, getString(R.string.error));

                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CustomerCardDTO> call, @NonNull Throwable t) {

                        utils.goneProgress(context, progressBar);

                        Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));

                    }
                });
    }


    private void init() {

        context = this;

        // Binds every @BindView field; no view field may be touched before this line.
        ButterKnife.bind(this);

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        cacheRequestRideModel = new SessionManager(context).getCurrentRideDetailsInCache(context);

        cacheRequestRideModelDelete = new SessionManager(context).getCurrentRideDetailsInCacheDelete(context);

        apiInterface = ApiClient.getClient().create(APIInterface.class);

        apiInterfaceDelay = ApiClientDelay.getClient().create(APIInterface.class);

        // The adapters hold the activity's lists, so clearing and refilling those lists changes
        // what the dialogs show.
        rideSubCategoryAdapter = new VehicleSubCategoryAdapter(context, rideList);

        deliverySubCategoryAdapter = new VehicleSubCategoryAdapter(context, deliveryOfGoodList);

        randomDriversAdapter = new SavedDriverAdapter(context, savedDriverList, null, null);

        savedCardsAdapter = new SavedCardsAdapter(context, cardLlist, progressBar, false);

        // Any broadcast with the notification action registered in onResume moves on to the next
        // screen; an exception there is printed and the screen stays.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    utils.continueToNextScreen(context);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };

    }

    /**
     * Puts or moves the pickup marker at the delete cache's source point and centres the camera on
     * it; with no cache the method does nothing, and a missing source shows an error snackbar.
     */
    void moveSourceMarkerToCurrentLocation() {

        if (cacheRequestRideModelDelete != null) {

            if (cacheRequestRideModelDelete.getSourceLocation() == null) {
                SnackBar.makeCustomErrorSnack(context, getString(R.string.invalid_location));
                return;
            }

        } else {

            if (cacheRequestRideModelDelete == null) {
                return;
            }
        }

        LatLng pickupLatLng = new LatLng(cacheRequestRideModelDelete.getSourceLocation().getLatitude(), cacheRequestRideModelDelete.getSourceLocation().getLongitude());

        // The pin resource is cast to BitmapDrawable, so it must be a bitmap image; the bitmap is
        // scaled to 100 by 150 pixels without filtering.
        Drawable drawable = getResources().getDrawable(R.drawable.pickuppin);
        Bitmap pinBitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = Bitmap.createScaledBitmap(pinBitmap, 100, 150, false);

        MarkerOptions markerOptions = new MarkerOptions().position(pickupLatLng).title(getString(R.string.click_me_to_change_location)).icon(BitmapDescriptorFactory.fromBitmap(bitmap));

        // The first call adds the marker; later calls animate the same marker along a spherical
        // path to the new point.
        if (currentMarker == null) {
            currentMarker = mMap.addMarker(markerOptions);
        } else {
            MarkerAnimation.animateMarkerToGB(currentMarker, pickupLatLng, new LatLngInterpolator.Spherical());
        }

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pickupLatLng, currentZoomLevel));
        currentMarker.showInfoWindow();

        // Marks the camera as placed by the code, not by the user, at the zoom held in
        // currentZoomLevel.
        isUserZoom = false;

    }


    /**
     * Reads the delivery details from the intent only when the source, items and amount extras are
     * all present; the destination and the isDelivery flag are read without a check, and a missing
     * flag reads as false.
     */
    public void fetchDeliveryData() {

        if (getIntent().hasExtra("source_delivery") && getIntent().hasExtra("items_delivery") && getIntent().hasExtra("amount_delivery")) {

            sourceDescriptionDelivery = getIntent().getExtras().getString("source_delivery");

            destionationDescriptionDelivery = getIntent().getExtras().getString("destination_delivery");

            //fetching delivery items
            itemsDelivery = getIntent().getExtras().getString("items_delivery");

            //fetching expected amount
            estimatedAmountDeliveryDouble = getIntent().getExtras().getString("amount_delivery");

            isDelivery = getIntent().getExtras().getBoolean("isDelivery");
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // With a cached route, the route is drawn only after the map has loaded; without one, only
        // the pickup marker is placed.
        if (cacheRequestRideModel != null) {

            if (cacheRequestRideModel.getGoogleDistanceApiModel() != null) {

                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {

                        utils.updateMapRoutesFromCache(context, mMap, cacheRequestRideModel);
                    }
                });

            } else if (cacheRequestRideModel != null) {

                moveSourceMarkerToCurrentLocation();
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // If the screen was left while waiting, the ride is reloaded from the session and polling
        // restarts at once with a zero delay, then every ten seconds.
        if (dialogWaiting.getVisibility() == View.VISIBLE) {

            rideDTO = new SessionManager(context).getCurrentRideModel(context);

            initTimer();
            timer.schedule(rideStatusTask, 0, 10000);


        }

        // Registered here and unregistered in onPause, so notifications only move this screen on
        // while it is in front.
        registerReceiver(broadcastReceiver, new IntentFilter(FirebaseMessagingService.MY_NOTIFICATION));
        utils.getCurrentLocaleForApi(context);

    }


    @Override
    protected void onPause() {
        super.onPause();

        // The timer only runs while waiting, so it is stopped only then; purge drops the cancelled
        // tasks from its queue.
        if (dialogWaiting.getVisibility() == View.VISIBLE && timer != null) {

            timer.cancel();
            timer.purge();
        }

        if (broadcastReceiver != null) {

            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // the call is wrapped and any exception is ignored.
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
            }
        }

    }


    /**
     * With a session ride in the Requested state, restores the waiting screen from that ride; a
     * session ride in any other state changes nothing here, and no session ride draws the screen
     * from the estimate.
     */
    void setUIAccordingToRideStatus() {

        if (new SessionManager(context).getCurrentRideModel(context) != null) {

            if (new SessionManager(context).getCurrentRideModel(context).getRide().getRideStatus().getNumber() == RideStatus.Requested.getId()) {

                progressBarHorizontal.setVisibility(View.VISIBLE);

                dialogWaiting.setVisibility(View.VISIBLE);

                btnBookTrip.setVisibility(View.GONE);

                btnCancelTrip.setVisibility(View.VISIBLE);

                // The estimated time is in seconds and divided by 60, so 900 gives 15 minutes; the
                // distance below is in metres divided by 1000, so 4500 gives 4.5 km.
                time.setText(utils.roundOff1Decimal((double) rideDTO.getRide().getEstimatedFare().getEstimatedTime() / 60) + " " + getString(R.string.mins));

                if (isOpenTrip) {

                    time.setText(getString(R.string.not_available));
                }

                time.setEnabled(false);

                distance.setText(utils.roundOff1Decimal(rideDTO.getRide().getEstimatedFare().getEstimatedDistance() / 1000.0) + " " + context.getString(R.string.km));

                if (isOpenTrip) {

                    distance.setText(getString(R.string.not_available));

                }

                // The wallet text is built from the ride's customer wallet as currency code,
                // amount and the "credit remaining" text.
                if (isWalletDeduction) {

                    paymentTypeWallet.setVisibility(View.VISIBLE);
                    paymentTypeWallet.setText(rideDTO.getRide().getCustomer().getCustomerWallet().getCurrency().getCurrencyCode()
                            .concat(" " + rideDTO.getRide().getCustomer().getCustomerWallet().getAmount().toString().concat(" " + getString(R.string.credit_remaining))));

                } else {

                    paymentTypeWallet.setVisibility(View.GONE);
                }

                distance.setEnabled(false);

                if (estimateRateDTO != null) {

                    rideList.addAll(estimateRateDTO.getLstRideType().get(0).getLstCategory());
                }

                if (estimateRateDTO != null) {

                    deliveryOfGoodList.addAll(estimateRateDTO.getLstRideType().get(1).getLstCategory());
                }

                priceRange.setText(utils.roundOff1Decimal(rideDTO.getRide().getEstimatedFare().getEstimatedMinCost()) + "-" + utils.roundOff1Decimal(rideDTO.getRide().getEstimatedFare().getEstimatedMaxCost()));

                if (isOpenTrip) {

                    priceRange.setText(getString(R.string.not_available));
                }

                priceRange.setEnabled(false);

                // When rideList has items the title comes from the last picked index; otherwise
                // from the ride's own category.
                if (rideList != null && rideList.size() > 0) {

                    carType.setText(rideList.get(selectRideListPostion).getTitle());

                } else {

                    carType.setText(rideDTO.getRide().getRideTypeCategory().getTitle());

                }

                carType.setEnabled(false);

                if (rideList != null && rideList.size() > 0) {

                    selectedVehicleCategoryId = rideList.get(0).getId();
                }

                // Locks the same controls as disablingViews so nothing can be changed while the
                // ride is requested.
                btnSelectVehicle.setEnabled(false);
                btnRandomDrivers.setEnabled(false);

                btnCashDialog.setEnabled(false);

                btnScheduleTrip.setEnabled(false);

                carType.setEnabled(false);
                priceRange.setEnabled(false);

                distance.setEnabled(false);

                //promo code
                if (rideDTO.getRide().getCustomer().getAppliedPromoCode() == null) {

                    promotionDisabledEditText.setEnabled(true);

                } else {

                    promotionDisabledEditText.setText(rideDTO.getRide().getCustomer().getAppliedPromoCode().getPromoCodes().getCode());
                    promotionDisabledEditText.setEnabled(false);

                    PromotionSnackbarLayout.setVisibility(View.VISIBLE);

                    promotionDiscountPercentage.setText(df2.format(rideDTO.getRide().getCustomer().getAppliedPromoCode().getPromoCodes().getDiscount()) + getString(R.string.off_rides_upto) + df2.format(rideDTO.getRide().getCustomer().getAppliedPromoCode().getPromoCodes().getMaximumAmount()) + " " + rideDTO.getRide().getCustomer().getCustomerWallet().getCurrency().getCurrencyCode());

                    promotionRideLeft.setText(getString(R.string.you_have) + " " + df2.format(rideDTO.getRide().getCustomer().getAppliedPromoCode().getUnusedPromoCount()) + getString(R.string.rides_left_valid) + dateConvertor(rideDTO.getRide().getCustomer().getAppliedPromoCode().getPromoCodes().getEndDate()));

                    if (isOpenTrip) {

                        priceRange.setText(getString(R.string.not_available));
                        priceRangeAfterPromo.setText(getString(R.string.not_available));

                        priceRangeAfterPromo.setVisibility(View.GONE);

                    } else {

                        if (rideList != null && rideList.size() > 0 && rideList.get(0).getPromoCodes() != null) {

                            priceRange.setText(utils.roundOff1Decimal(Double.valueOf(rideList.get(0).getPromoCodes().getMinimumCost())) + "-" + utils.roundOff1Decimal(Double.valueOf(rideList.get(0).getPromoCodes().getMaximumCost())));

                            priceRangeAfterPromo.setVisibility(View.VISIBLE);
                            priceRangeAfterPromo.setText(utils.roundOff1Decimal(rideList.get(0).getMinCost()) + "-" + utils.roundOff1Decimal(rideList.get(0).getMaxCost()));
                            priceRangeAfterPromo.setPaintFlags(priceRangeAfterPromo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        } else {

                            if (rideList != null && rideList.size() > 0) {

                                priceRange.setText(utils.roundOff1Decimal(rideList.get(0).getMinCost()) + "-" + utils.roundOff1Decimal(rideList.get(0).getMaxCost()));

                            } else {

                                priceRange.setText("0" + "-" + "0");

                            }

                            priceRangeAfterPromo.setVisibility(View.GONE);

                        }
                    }
                }

            }


        } else {

            getEstimation();

        }
    }

    /**
     * Reads the end date as month, day and two-digit year and writes it as day, month and
     * four-digit year; a string that does not parse returns null.
     */
    private String dateConvertor(String enddate) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");

        //two-digit years are read as falling within the 100 years that start 80 years ago
        Calendar cal = Calendar.getInstance();
        // A two-digit year is placed in the 100 years that start 80 years ago, so "25" reads as
        // 2025 and a coming year such as "30" as 2030.
        cal.add(Calendar.YEAR, -80);

        inputFormat.set2DigitYearStart(cal.getTime());

        String formateddate;
        try {
            formateddate = outputFormat.format(inputFormat.parse(enddate));
        } catch (ParseException e) {
            e.printStackTrace();
            formateddate = null;
        }

        return formateddate;
    }

    /**
     * Fills time, distance, category, icon, price, fare model and favourites from
     * estimateRateDTO2, which must hold at least two ride types with a non-empty first category
     * list because index 0 of rideList is read with no check.
     */
    void getEstimation() {

        if (isWalletDeduction) {

            paymentTypeWallet.setVisibility(View.VISIBLE);
            paymentTypeWallet.setText(estimateRateDTO2.getCustomer().getCustomerWallet().getCurrency().getCurrencyCode()
                    .concat(" " + estimateRateDTO2.getCustomer().getCustomerWallet().getAmount().toString().concat(" " + getString(R.string.credit_remaining))));

        } else {

            paymentTypeWallet.setVisibility(View.GONE);
        }

        // The duration is in seconds, so 600 shows 10 minutes; the distance below is in metres, so
        // 3200 shows 3.2 km.
        time.setText(utils.roundOff1Decimal((double) estimateRateDTO2.getElement().getDuration().getValue() / 60) + " " + getString(R.string.mins));

        if (isOpenTrip) {

            time.setText(getString(R.string.not_available));
        }

        Double distanceKm = estimateRateDTO2.getElement().getDistance().getValue() / 1000.0;

        distance.setText(utils.roundOff1Decimal(distanceKm) + " " + getString(R.string.km));

        if (isOpenTrip) {

            distance.setText(getString(R.string.not_available));

        }

        // The ride list, the goods list and the saved drivers are cleared first, so each new
        // estimate replaces what was there.
        rideList.clear();
        rideList.addAll(estimateRateDTO2.getLstRideType().get(0).getLstCategory());

        deliveryOfGoodList.clear();
        deliveryOfGoodList.addAll(estimateRateDTO2.getLstRideType().get(1).getLstCategory());

        priceRange.setText(utils.roundOff1Decimal(rideList.get(0).getMinCost()) + "-" + utils.roundOff1Decimal(rideList.get(0).getMaxCost()));

        if (isOpenTrip) {

            priceRange.setText(getString(R.string.not_available));
        }

        //if is delivery is enable then show first delivery category
        if (isDelivery) {

            if (deliveryOfGoodList != null && !deliveryOfGoodList.isEmpty()) {

                carType.setText(deliveryOfGoodList.get(0).getTitle());
                selectedVehicleCategoryId = deliveryOfGoodList.get(0).getId();
            }

        } else {

            //if isdelivery is not enable then show ride category
            carType.setText(rideList.get(0).getTitle());
            selectedVehicleCategoryId = rideList.get(0).getId();

        }

        //show ride type vehicle

        Picasso.get().load(ApiConstants.ICONIMAGEURL + rideList.get(0).getLogo()).error(R.drawable.primedsedan_booktrip).into(ImageViewVahicle);

        // Stores the raw distance and duration and the first ride category's cost range in the
        // shared fare model sent with the booking.
        estimatedFareModel.setEstimatedDistance(estimateRateDTO2.getElement().getDistance().getValue());
        estimatedFareModel.setEstimatedTime(estimateRateDTO2.getElement().getDuration().getValue());
        estimatedFareModel.setEstimatedMaxCost(rideList.get(0).getMaxCost());
        estimatedFareModel.setEstimatedMinCost(rideList.get(0).getMinCost());

        savedDriverList.clear();
        savedDriverList.addAll(rideList.get(0).getLstFavouriteDrivers());

        // With an applied promo the code is shown locked, the banner is filled, and a non-open
        // trip with a promo on the first category shows the promo range next to the struck-through
        // plain range.
        if (estimateRateDTO2.getCustomer().getAppliedPromoCode() == null) {

            promotionDisabledEditText.setEnabled(true);

        } else {

            promotionDisabledEditText.setText(estimateRateDTO2.getCustomer().getAppliedPromoCode().getPromoCodes().getCode());
            promotionDisabledEditText.setEnabled(false);

            PromotionSnackbarLayout.setVisibility(View.VISIBLE);

            promotionDiscountPercentage.setText(df2.format(estimateRateDTO2.getCustomer().getAppliedPromoCode().getPromoCodes().getDiscount()) + " " + getString(R.string.off_rides_upto) + " " + df2.format(estimateRateDTO2.getCustomer().getAppliedPromoCode().getPromoCodes().getMaximumAmount()) + " " + estimateRateDTO2.getCustomer().getCustomerWallet().getCurrency().getCurrencyCode());

            promotionRideLeft.setText(getString(R.string.you_have) + " " + df2.format(estimateRateDTO2.getCustomer().getAppliedPromoCode().getUnusedPromoCount()) + " " + getString(R.string.rides_left_valid) + " " + dateConvertor(estimateRateDTO2.getCustomer().getAppliedPromoCode().getPromoCodes().getEndDate()));

            if (isOpenTrip) {

                priceRange.setText(getString(R.string.not_available));
                priceRangeAfterPromo.setText(getString(R.string.not_available));

                priceRangeAfterPromo.setVisibility(View.GONE);

            } else {

                if (rideList.get(0).getPromoCodes() != null) {

                    priceRange.setText(utils.roundOff1Decimal(Double.valueOf(rideList.get(0).getPromoCodes().getMinimumCost())) + "-" + utils.roundOff1Decimal(Double.valueOf(rideList.get(0).getPromoCodes().getMaximumCost())));

                    priceRangeAfterPromo.setVisibility(View.VISIBLE);
                    priceRangeAfterPromo.setText(utils.roundOff1Decimal(rideList.get(0).getMinCost()) + "-" + utils.roundOff1Decimal(rideList.get(0).getMaxCost()));
                    priceRangeAfterPromo.setPaintFlags(priceRangeAfterPromo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                } else {

                    priceRange.setText(utils.roundOff1Decimal(rideList.get(0).getMinCost()) + "-" + utils.roundOff1Decimal(rideList.get(0).getMaxCost()));

                    priceRangeAfterPromo.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Makes a new Timer and task; callers schedule them right after, and the task runs on the
     * timer's thread and hands its work to the main thread.
     */
    void initTimer() {
        timer = new Timer();

        rideStatusTask = new TimerTask() {
            @Override
            public void run() {

                // The ride is read and polled on the main thread, which also reads and writes it.
                runOnUiThread(() -> {
                    // Reads the ride from the session on each tick, so the booking reply and
                    // earlier polls decide which ride id is asked for.
                    rideDTO = new SessionManager(context).getCurrentRideModel(context);

                    getRideStatus(rideDTO);
                });
            }
        };

    }

    /**
     * Asks the server for the current state of the given ride using only its id, and for most
     * replies hands control to the next screen; a null ride or ride id skips the call.
     */
    void getRideStatus(RideDTO rideDTO) {

        if (rideDTO == null || rideDTO.getRide() == null) {

            return;
        }

        RideDTO dto = new RideDTO();
        RideModel rideModel = new RideModel();
        rideModel.setId(rideDTO.getRide().getId());
        dto.setRide(rideModel);

        apiInterface.getRideDetails(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), dto)
                .enqueue(new Callback<RideDTO>() {
                    @Override
                    public void onResponse(@NonNull Call<RideDTO> call, @NonNull Response<RideDTO> response) {

                        runOnUiThread(() -> {
                            progressBar.setVisibility(View.GONE);
                        });

                        if (response.code() == 200) {

                            // The field and the session take the reply, but rideDTO in the lines
                            // below is this method's parameter, the model read before this poll.
                            BookRideActivity.this.rideDTO = response.body();

                            new SessionManager(context).setCurrentRideModel(context, response.body());

                            // For a delivery ride, the store and delivery texts and the expected
                            // amount are taken back into the delivery fields, and isDelivery is
                            // set.
                            if (rideDTO.getRide().getRideType() == RideType.DeliveryRide.getId()) {

                                sourceDescriptionDelivery = rideDTO.getRide().getRideDeliveryDetails().getStoreDescription();

                                destionationDescriptionDelivery = rideDTO.getRide().getRideDeliveryDetails().getDeliveryDescription();

                                //fetching expected amount
                                estimatedAmountDeliveryDouble = String.valueOf(rideDTO.getRide().getRideDeliveryDetails().getExpectedAmount());

                                isDelivery = true;
                            }

                            if (rideDTO.getRide().isWalletDeduction()) {

                                isWalletDeduction = true;

                            } else {

                                isWalletDeduction = false;
                            }

                            estimatedFareModel.setEstimatedDistance(rideDTO.getRide().getEstimatedFare().getEstimatedDistance());
                            estimatedFareModel.setEstimatedTime(rideDTO.getRide().getEstimatedFare().getEstimatedTime());
                            estimatedFareModel.setEstimatedMaxCost(rideDTO.getRide().getEstimatedFare().getEstimatedMaxCost());
                            estimatedFareModel.setEstimatedMinCost(rideDTO.getRide().getEstimatedFare().getEstimatedMinCost());
                            estimatedFareModel.setEstimatedMaxDiscount(rideDTO.getRide().getEstimatedFare().getEstimatedMaxDiscount());
                            estimatedFareModel.setEstimatedMinDiscount(rideDTO.getRide().getEstimatedFare().getEstimatedMinDiscount());

                            // For a ride with a promo, the customer is replaced by one that holds
                            // just the session id and the applied promo code.
                            if (rideDTO.getRide().isPromoCodeApplied()) {

                                CustomerModel model = new CustomerModel();
                                model.setId(new SessionManager(context).getId());
                                model.setAppliedPromoCode(rideDTO.getRide().getCustomer().getAppliedPromoCode());
                                rideDTO.getRide().setCustomer(model);
                            }

                            selectedVehicleCategoryId = rideDTO.getRide().getRideTypeCategory().getId();

                            // A successful poll hands control to the next screen.
                            utils.continueToNextScreen(context);

                        } else if (response.code() == 501) {

                            // 501 means no driver took the ride: the screen leaves the waiting
                            // state and polling stops so it is not asked again.
                            progressBarHorizontal.setVisibility(View.GONE);

                            Toast.makeCustomErrorToast(context, getString(R.string.all_drivers_busy));

                            dialogWaiting.setVisibility(View.GONE);
                            btnBookTrip.setVisibility(View.VISIBLE);
                            btnCancelTrip.setVisibility(View.GONE);

                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                            }

                        } else if (response.code() == 401) {

                            utils.handleAuthorization(context);

                        } else {

                            // Every other reply code also moves on to the next screen.
                            utils.continueToNextScreen(context);
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<RideDTO> call, @NonNull Throwable t) {

                        runOnUiThread(() -> {
                            utils.goneProgress(context, progressBar);
                            Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                        });
                    }
                });
    }

    @Override
    public void onBackPressed() {

        // While a ride is being requested the cancel button is visible and back does nothing, so
        // the customer must cancel to leave.
        if (btnCancelTrip.getVisibility() == View.VISIBLE) {

        } else {

            // Back first closes the promo entry if it is open; only the next back press leaves the
            // screen.
            if (promotionLayout.getVisibility() == View.VISIBLE) {

                promotionLayout.setVisibility(View.GONE);
            } else {

                cacheRequestRideModel = null;

                // With no ride in progress, session data is cleared and the home screen's
                // open-trip flag is reset before the normal back action.
                if (rideDTO == null) {

                    utils.clearAllSession(context);

                    HomeActivity.isOpenTrip = false;
                }
                super.onBackPressed();
            }
        }
    }
}
