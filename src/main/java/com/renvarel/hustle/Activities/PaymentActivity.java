/*
 * Shows the customer's wallet balance and saved cards, and adds a card through the oppwa Connect
 * checkout widget. onCreate runs init, which binds views, builds the API client and hands the
 * shared card list to SavedCardsAdapter, before setupComponent, which depends on all of those. The
 * static customerWalletAmountDTO2 and customerCardDTO2 are read without being fetched, so they
 * must be filled before this activity starts. Adding a card prepares a checkout on the server and
 * opens the widget; when the widget redirects to the gohustle scheme, onNewIntent checks the
 * payment and reloads cards from the server. Every request sends the customer type id, session
 * token and phone, and a 401 always goes to utils.handleAuthorization.
 */
package com.renvarel.hustle.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Adapter.SavedCardsAdapter;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.CheckPaymentDTO;
import com.renvarel.hustle.Retrofit.ApiModels.CustomerCardDTO;
import com.renvarel.hustle.Retrofit.ApiModels.CustomerWalletAmountDTO;
import com.renvarel.hustle.Retrofit.ApiModels.PrepareCheckoutDTO;
import com.renvarel.hustle.Retrofit.ApiModels.PrepareCheckoutDTO2;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.GetLocale;
import com.renvarel.hustle.Utilities.utils;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.provider.Connect;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends AppCompatActivity {
    @BindView(R.id.progressBarPayments)
    ProgressBar progressBarPayments;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.amountTextView)
    TextView amountTextView;
    @BindView(R.id.add_card_button)
    ImageView addCardButton;
    Configuration configuration;
    @BindView(R.id.recylerview_cards)
    RecyclerView recyclerViewCards;
    SavedCardsAdapter savedCardsAdapter;
    /**
     * Shared by reference with savedCardsAdapter, so it is refilled in place with clear and addAll
     * followed by notifyDataSetChanged; assigning a new list after init would leave the adapter
     * showing the old one.
     */
    List<CustomerCardDTO> list = null;
    String cardname = "Unknown";
    Context context;
    RatingBar ratingBar;
    APIInterface apiInterface;
    @BindView(R.id.empty_state_layout)
    LinearLayout emptyStateLayout;
    @BindView(R.id.secondLayout)
    LinearLayout cardsLayout;
    /**
     * Prints at most two decimals and drops trailing zeros, for example 12.50 becomes "12.5",
     * 7.456 becomes "7.46" and 3.0 becomes "3".
     */
    DecimalFormat df2 = new DecimalFormat("#.##");
    /**
     * Static inputs this screen reads directly: getCardsData uses customerCardDTO2, which may be
     * null, and GetCustomerWalletAmount uses customerWalletAmountDTO2.
     */
    public static CustomerCardDTO customerCardDTO2;
    public static CustomerWalletAmountDTO customerWalletAmountDTO2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity);
        // The order matters: setupComponent uses the bound views, context, apiInterface and
        // adapter that init sets up.
        init();
        setupComponent();
    }

    /**
     * Returns null for a null intent; otherwise it appends the extras as formatted by
     * bundleToString after the intent's own toString.
     */
    public static String intentToString(Intent intent) {
        if (intent == null) {
            return null;
        }

        return intent.toString() + " " + bundleToString(intent.getExtras());
    }

    /**
     * Builds "Bundle[key=value, ...]", giving "Bundle[null]" for null and "Bundle[]" for an empty
     * bundle; for example, keys a mapped to int[]{1, 2} and b mapped to "x" give "Bundle[a=[1, 2],
     * b=x]", in the bundle's key order.
     */
    public static String bundleToString(Bundle bundle) {
        StringBuilder out = new StringBuilder("Bundle[");
        if (bundle == null) {
            out.append("null");
        } else {
            boolean first = true;
            for (String key : bundle.keySet()) {
                // The first flag puts the separator only between entries, never before the first
                // one.
                if (!first) {
                    out.append(", ");
                }

                out.append(key).append('=');

                Object value = bundle.get(key);

                // Arrays need Arrays.toString because an array's own toString prints its type and
                // hash rather than its elements.
                if (value instanceof int[]) {
                    out.append(Arrays.toString((int[]) value));
                } else if (value instanceof byte[]) {
                    out.append(Arrays.toString((byte[]) value));
                } else if (value instanceof boolean[]) {
                    out.append(Arrays.toString((boolean[]) value));
                } else if (value instanceof short[]) {
                    out.append(Arrays.toString((short[]) value));
                } else if (value instanceof long[]) {
                    out.append(Arrays.toString((long[]) value));
                } else if (value instanceof float[]) {
                    out.append(Arrays.toString((float[]) value));
                } else if (value instanceof double[]) {
                    out.append(Arrays.toString((double[]) value));
                } else if (value instanceof String[]) {
                    out.append(Arrays.toString((String[]) value));
                } else if (value instanceof CharSequence[]) {
                    out.append(Arrays.toString((CharSequence[]) value));
                } else if (value instanceof Parcelable[]) {
                    out.append(Arrays.toString((Parcelable[]) value));
                } else if (value instanceof Bundle) {
                    // Nested bundles are formatted by recursion, so they appear as bracketed
                    // "Bundle[...]" text inside the value.
                    out.append(bundleToString((Bundle) value));
                } else {
                    out.append(value);
                }

                first = false;
            }
        }
        out.append("]");
        return out.toString();
    }

    /**
     * Sends a tokenization id with the card name, email and password for the session's customer
     * id. A 200 calls getCardsData, which rebuilds the list from the static customerCardDTO2
     * rather than asking the server, so the shown cards change only if that static value has
     * changed.
     */
    private void saveCardInfo(final String tokenizationId, String customerPasswordVal, String customerEmailVal, String cardNameVal) {
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());
        CustomerCardDTO customerCardDTO = new CustomerCardDTO();
        customerCardDTO.setCustomer(customerModel);
        customerCardDTO.setCardName(cardNameVal);
        customerCardDTO.setCustomerEmail(customerEmailVal);
        customerCardDTO.setCustomerPassword(customerPasswordVal);
        customerCardDTO.setTokenization(tokenizationId);
        apiInterface.saveCustomerCard(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), customerCardDTO).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any status other than 200 or 401 shows the not_found message.
                if (response.code() == 200) {
                    getCardsData();
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, context.getString(R.string.not_found));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
            }
        });
    }

    /**
     * hideCards runs first, so whether the card area is shown and loaded is decided before the
     * wallet text and the add-card listener are set.
     */
    private void setupComponent() {
        hideCards();
        new GetLocale(backButton);
        backButton.setOnClickListener(v -> finish());
        GetCustomerWalletAmount();
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrepareCheckoutDTO prepareCheckoutDTO = new PrepareCheckoutDTO();
                // Every card-add checkout is prepared with amount "2", currency "SAR" and payment
                // type "DB"; the response body carries the checkout id the widget needs.
                prepareCheckoutDTO.setAmount("2");
                prepareCheckoutDTO.setCurrency("SAR");
                prepareCheckoutDTO.setPaymentType("DB");
                utils.visibleProgress(context, progressBarPayments);
                apiInterface.prepareCheckout(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), prepareCheckoutDTO).enqueue(new Callback<PrepareCheckoutDTO2>() {
                    @Override
                    public void onResponse(Call<PrepareCheckoutDTO2> call, Response<PrepareCheckoutDTO2> response) {
                        // The progress bar is hidden before the status code is checked, so it
                        // never stays visible whatever the response.
                        utils.goneProgress(context, progressBarPayments);
                        if (response.code() == 200) {
                            // supported payment brands
                            final Set<String> supportedPaymentBrands = new LinkedHashSet<>();
                            supportedPaymentBrands.add("VISA");
                            supportedPaymentBrands.add("MASTER");
                            // create Checkout settings using the checkout id from the response and the payment brands
                            CheckoutSettings checkoutSettings = new CheckoutSettings(response.body().getId(), supportedPaymentBrands, Connect.ProviderMode.LIVE);
                            // redirect URL that brings the result back to this app
                            checkoutSettings.setShopperResultUrl("gohustle://result");
                            Intent intent = checkoutSettings.createCheckoutActivityIntent(context);
                            startActivityForResult(intent, 242);
                        } else if (response.code() == 401) {
                            utils.handleAuthorization(context);
                        } else {
                            Toast.makeCustomErrorToast(context, getString(R.string.error));
                        }
                    }

                    @Override
                    public void onFailure(Call<PrepareCheckoutDTO2> call, Throwable t) {
                        utils.goneProgress(context, progressBarPayments);
                        Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                    }
                });
            }
        });

    }

    /**
     * A null or zero amount prints "0 " followed by the currency code; otherwise df2 formats it,
     * so an amount of 15.50 prints "15.5 " followed by the code.
     */
    private void GetCustomerWalletAmount() {
        if (customerWalletAmountDTO2.getCustomer().getCustomerWallet().getAmount() == null || customerWalletAmountDTO2.getCustomer().getCustomerWallet().getAmount().doubleValue() == 0.0)
            amountTextView.setText("0 " + customerWalletAmountDTO2.getCustomer().getCustomerWallet().getCurrency().getCurrencyCode());
        else
            amountTextView.setText(df2.format(customerWalletAmountDTO2.getCustomer().getCustomerWallet().getAmount()) + " " + customerWalletAmountDTO2.getCustomer().getCustomerWallet().getCurrency().getCurrencyCode());
    }

    /**
     * Makes no request and works only from the static customerCardDTO2. When it is null, only the
     * empty state is updated from the current list, which on the first call from hideCards is
     * empty, so the empty state shows.
     */
    private void getCardsData() {
        if (customerCardDTO2 == null) {
            if (list.size() == 0) {
                emptyStateLayout.setVisibility(View.VISIBLE);
            } else {
                emptyStateLayout.setVisibility(View.GONE);
            }
        } else {
            // Clear and addAll keep the same list instance that the adapter holds, and
            // notifyDataSetChanged then redraws it.
            list.clear();
            list.addAll(customerCardDTO2.getLstCustomerCards());
            savedCardsAdapter.notifyDataSetChanged();
            if (list.size() == 0) {
                emptyStateLayout.setVisibility(View.VISIBLE);
            } else {
                emptyStateLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows a dialog with no title using the dialogue_add_card layout and returns it already
     * visible, so the caller can find its views and dismiss it.
     */
    public static Dialog ShowAddCards(Context context) {
        final Dialog addCardDialog = new Dialog(context);
        addCardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addCardDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        addCardDialog.setContentView(R.layout.dialogue_add_card);
        addCardDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // The params start from the dialog's own window, so its type, dim flag and animation stay.
        wmlp.copyFrom(addCardDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.dimAmount = 0.3f;
        addCardDialog.getWindow().setAttributes(wmlp);
        addCardDialog.show();
        return addCardDialog;
    }


    @Override
    protected void onResume() {
        super.onResume();
        utils.getCurrentLocaleForApi(context);
    }

    /**
     * Loads the cards from the server for the session's customer id and replaces the list on a
     * 200. The progress bar is hidden on every path, success or failure.
     */
    private void getCardsData2() {
        utils.visibleProgress(context, progressBarPayments);
        apiInterface.getAllCustomerCards(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), new SessionManager(context).getId()).enqueue(new Callback<CustomerCardDTO>() {
            @Override
            public void onResponse(Call<CustomerCardDTO> call, Response<CustomerCardDTO> response) {
                utils.goneProgress(context, progressBarPayments);
                if (response.code() == 200) {
                    list.clear();
                    list.addAll(response.body().getLstCustomerCards());
                    savedCardsAdapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        emptyStateLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyStateLayout.setVisibility(View.GONE);
                    }
                } else if (response.code() == 404) {
                    // On a 404 the list is left unchanged, and the empty state shows only if it
                    // was already empty.
                    Toast.makeCustomErrorToast(context, "No cards added!");
                    if (list.size() == 0) {
                        emptyStateLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyStateLayout.setVisibility(View.GONE);
                    }

                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<CustomerCardDTO> call, Throwable t) {
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                utils.goneProgress(context, progressBarPayments);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        /* The checkout widget redirects back here with the checkout id as a query parameter;
         * it is used to check the payment result and reload the saved cards.
         */
        if ("gohustle".equals(intent.getScheme())) {
            Uri resourcePath = intent.getData();
            String id = resourcePath.getQueryParameter("id");
            // Without an id no request is made, but the value is still logged below, as the text
            // "null".
            if (id != null) {
                utils.visibleProgress(context, progressBarPayments);
                CheckPaymentDTO checkPaymentDTO = new CheckPaymentDTO(id, new SessionManager(context).getId());
                apiInterface.checkPaymentResponse(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), checkPaymentDTO).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        utils.goneProgress(context, progressBarPayments);
                        if (response.code() == 200) {
                            getCardsData2();
                        } else if (response.code() == 401) {
                            utils.handleAuthorization(context);
                        } else {
                            Toast.makeCustomErrorToast(context, context.getString(R.string.error));
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        utils.goneProgress(context, progressBarPayments);
                        Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                    }
                });
            }
            Log.e("checkoutId", String.valueOf(id));
        }
    }

    /**
     * For session phones starting with "+92", the card list and the add button are hidden and no
     * cards are loaded; all other phones see both, filled from getCardsData.
     */
    private void hideCards() {
        if (new SessionManager(context).getPhone().startsWith("+92")) {
            cardsLayout.setVisibility(View.GONE);
            addCardButton.setVisibility(View.GONE);
        } else {
            cardsLayout.setVisibility(View.VISIBLE);
            addCardButton.setVisibility(View.VISIBLE);
            getCardsData();
        }
    }

    /**
     * ButterKnife.bind must run before any view field is used. context is set before the adapter
     * and any SessionManager is created, and list exists before the adapter so that both share the
     * same instance.
     */
    private void init() {
        ButterKnife.bind(this);
        context = this;
        // One APIInterface instance serves every request this activity makes.
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        list = new ArrayList<>();
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewCards.setLayoutManager(manager);
        savedCardsAdapter = new SavedCardsAdapter(PaymentActivity.this, list, progressBarPayments, true);
        recyclerViewCards.setAdapter(savedCardsAdapter);
    }
}
