/*
 * Wraps customer-side server requests that fetch data for a settings screen and then open that
 * screen. Each static method shows the given progress bar and builds a Retrofit call from
 * APIInterface, using the customer user type plus the token, phone and id read from
 * SessionManager, then enqueues it. The callback hides the bar, stores the response body in a
 * static field of the target activity and only then starts that activity, so the field is set
 * before the screen opens. A 401 goes to utils.handleAuthorization, while other statuses and
 * network failures show a toast. The payment flow chains two calls: GetCustomerWalletAmount, then
 * getCardsData, which opens PaymentActivity once both results are stored.
 */
package com.renvarel.hustle.NetworkCalls;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.renvarel.hustle.Activities.EmergencyActivity;
import com.renvarel.hustle.Activities.PaymentActivity;
import com.renvarel.hustle.Activities.PromotionActivity;
import com.renvarel.hustle.Activities.SavedDriverActivitiy;
import com.renvarel.hustle.Activities.SavedPlacesActivity;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.SavePlacesModel;
import com.renvarel.hustle.Models.SavedDriverModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiModels.CustomerCardDTO;
import com.renvarel.hustle.Retrofit.ApiModels.CustomerWalletAmountDTO;
import com.renvarel.hustle.Retrofit.ApiModels.ReferralDiscountDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkCalls {
    APIInterface apiInterface;
    Context context;

    public NetworkCalls(APIInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
        this.context = context;
    }


    public static void getSavePlaces(final Context context, APIInterface apiInterface, ProgressBar progressBar) {
        utils.visibleProgress(context, progressBar);
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());
        SavePlacesModel savePlacesModel = new SavePlacesModel();
        savePlacesModel.setCustomerModel(customerModel);
        Call<SavePlacesModel> call = apiInterface.getAllFavouritePlaces(UserType.Customer.getId(),
                new SessionManager(context).getToken(), new SessionManager(context).getPhone(),
                savePlacesModel);
        // enqueue runs the request off the calling thread and delivers one of the two callbacks
        // later; on Android, Retrofit delivers them on the main thread, which lets them touch
        // views and start activities.
        call.enqueue(new Callback<SavePlacesModel>() {
            @Override
            public void onResponse(Call<SavePlacesModel> call, Response<SavePlacesModel> response) {
                utils.goneProgress(context, progressBar);

                // Both 200 and 404 open the saved places screen. A 404 is treated as an empty
                // result: the screen still opens, with an extra toast.
                if (response.code() == 200) {
                    SavedPlacesActivity.savePlacesModel2 = response.body();
                    context.startActivity(new Intent(context, SavedPlacesActivity.class));
                } else if (response.code() == 404) {
                    // Retrofit's body() is null for any non-2xx response, so on 404 the static
                    // field is set to null before the screen opens rather than keeping an earlier
                    // list.
                    SavedPlacesActivity.savePlacesModel2 = response.body();
                    context.startActivity(new Intent(context, SavedPlacesActivity.class));
                    Toast.makeCustomToast(context, context.getString(R.string.no_data_found));
                } else if (response.code() == 401) {
                    // A 401 skips the screen and hands over to utils.handleAuthorization.
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomToast(context, context.getString(R.string.server_error));
                }

            }

            @Override
            public void onFailure(Call<SavePlacesModel> call, Throwable t) {
                // onFailure covers the cases where no usable response arrived, such as an I/O
                // error. The bar is hidden here too, so every path through the callback ends with
                // it gone.
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, context.getString(R.string.please_check_internet));

            }
        });
    }
   /**
    * Fetches the referral discount code, with the customer id in the query string, and opens
    * PromotionActivity only on 200. Unlike saved places and drivers, a 404 here falls into the
    * generic error toast.
    */
   public static void getPromotionData(final Context context, APIInterface apiInterface, ProgressBar progressBar) {
        utils.visibleProgress(context, progressBar);
        Call<ReferralDiscountDTO> call = apiInterface.getReferalDiscountCode(UserType.Customer.getId(),
                new SessionManager(context).getToken(), new SessionManager(context).getPhone()
                , new SessionManager(context).getId());

        call.enqueue(new Callback<ReferralDiscountDTO>() {
            @Override
            public void onResponse(Call<ReferralDiscountDTO> call, Response<ReferralDiscountDTO> response) {
                utils.goneProgress(context, progressBar);
                if (response.code() == 200) {
                    PromotionActivity.referralDiscountDTO2 = response.body();
                    context.startActivity(new Intent(context, PromotionActivity.class));
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, context.getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<ReferralDiscountDTO> call, Throwable t) {
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, context.getString(R.string.please_check_internet));

            }
        });
    }

    /**
     * Entry point for the payment screen; it delegates entirely to GetCustomerWalletAmount, which
     * starts the wallet-then-cards chain.
     */
    public static void PaymentGet(final Context context, APIInterface apiInterface,ProgressBar progressBar) {
        GetCustomerWalletAmount(context, apiInterface,progressBar);


    }


    /**
     * Same shape as getSavePlaces, but the customer id goes as a query parameter and the status
     * code is recorded on SavedDriverActivitiy next to the body.
     */
    public static void savedPartners(final Context context, APIInterface apiInterface, ProgressBar progressBar) {
        utils.visibleProgress(context, progressBar);
        Call<SavedDriverModel> call = apiInterface.getAllFavouriteDrivers(UserType.Customer.getId(),
                new SessionManager(context).getToken(), new SessionManager(context).getPhone(),
                new SessionManager(context).getId());
        call.enqueue(new Callback<SavedDriverModel>() {
            @Override
            public void onResponse(Call<SavedDriverModel> call, Response<SavedDriverModel> response) {
                utils.goneProgress(context, progressBar);
                if (response.code() == 200) {
                    SavedDriverActivitiy.savedDriverModel2 = response.body();
                    // code is set to either 200 or 404 before the activity starts, recording which
                    // case produced the body. In the 404 branch, body() is null.
                    SavedDriverActivitiy.code = response.code();
                    context.startActivity(new Intent(context, SavedDriverActivitiy.class));
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else if (response.code() == 404) {
                    SavedDriverActivitiy.savedDriverModel2 = response.body();
                    SavedDriverActivitiy.code = response.code();
                    context.startActivity(new Intent(context, SavedDriverActivitiy.class));
                } else {
                    // Any other status, such as 500, only shows an error toast and leaves the
                    // earlier static values on SavedDriverActivitiy untouched.
                    Toast.makeCustomErrorToast(context, context.getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<SavedDriverModel> call, Throwable t) {
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, context.getString(R.string.please_check_internet));

            }
        });
    }

    /**
     * Loads the customer's emergency numbers, passing the id from SessionManager in the query
     * string, and opens EmergencyActivity only on 200.
     */
    public static void emergencyNumbers(final Context context, APIInterface apiInterface, ProgressBar progressBar) {
        utils.visibleProgress(context, progressBar);
          CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());
        Call<CustomerModel> call = apiInterface.getEmergencyNumbers(UserType.Customer.getId(),
                new SessionManager(context).getToken(), new SessionManager(context).getPhone(),
                new SessionManager(context).getId());
        call.enqueue(new Callback<CustomerModel>() {
            @Override
            public void onResponse(Call<CustomerModel> call, Response<CustomerModel> response) {
                utils.goneProgress(context, progressBar);
                if (response.code() == 200) {
                    EmergencyActivity.customerModel2 = response.body();
                    context.startActivity(new Intent(context, EmergencyActivity.class));

                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, context.getString(R.string.error));

                }
            }

            @Override
            public void onFailure(Call<CustomerModel> call, Throwable t) {
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, context.getString(R.string.please_check_internet));


            }
        });

    }

    /**
     * First step of the payment chain. The progress bar shown here stays visible after a 200,
     * because getCardsData hides it when the second call finishes; every other outcome hides it
     * here. Without a wallet (404) the payment screen has no balance to show, so it is not opened.
     */
    public static void GetCustomerWalletAmount(final Context context, APIInterface apiInterface, ProgressBar progressBar) {
        // getCardsData has no visibleProgress call of its own, so this one call keeps a single
        // spinner running across both requests.
        utils.visibleProgress(context,progressBar);
        CustomerWalletAmountDTO customerWalletAmountDTO = new CustomerWalletAmountDTO();
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());
        // The customer id is sent inside the DTO body, as customerWalletAmount is declared with
        // @Body.
        customerWalletAmountDTO.setCustomer(customerModel);
        Call<CustomerWalletAmountDTO> call = apiInterface.customerWalletAmount(UserType.Customer.getId(),
                new SessionManager(context).getToken(), new SessionManager(context).getPhone(),
                customerWalletAmountDTO);
        call.enqueue(new Callback<CustomerWalletAmountDTO>() {
            @Override
            public void onResponse(Call<CustomerWalletAmountDTO> call, Response<CustomerWalletAmountDTO> response) {
                if (response.code() == 200) {
                    // The wallet result is stored first, so it is already in place when
                    // getCardsData opens PaymentActivity after the second call.
                    PaymentActivity.customerWalletAmountDTO2 = response.body();
                    // the progress bar is hidden once the cards have loaded
                    getCardsData(context, apiInterface, progressBar);
                } else if (response.code() == 401) {
                    utils.goneProgress(context, progressBar);
                    utils.handleAuthorization(context);
                } else {
                    // Without a wallet (404) too: there is no balance to show.
                    utils.goneProgress(context, progressBar);
                    Toast.makeCustomErrorToast(context, context.getString(R.string.not_found));
                }
            }

            @Override
            public void onFailure(Call<CustomerWalletAmountDTO> call, Throwable t) {
                // A failed wallet call never reaches getCardsData, so the payment screen stays
                // closed.
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, context.getString(R.string.please_check_internet));

            }
        });
    }



    /**
     * Second step of the payment chain. It opens PaymentActivity with the card list on 200, and
     * also on 404, where Retrofit leaves body() null so customerCardDTO2 is null. It does not
     * touch customerWalletAmountDTO2, which the first step has already set.
     */
    public static void getCardsData(final Context context, APIInterface apiInterface, ProgressBar progressBar) {
        Call<CustomerCardDTO> call = apiInterface.getAllCustomerCards(UserType.Customer.getId(),
                new SessionManager(context).getToken(), new SessionManager(context).getPhone(),
                new SessionManager(context).getId());
        call.enqueue(new Callback<CustomerCardDTO>() {
            @Override
            public void onResponse(Call<CustomerCardDTO> call, Response<CustomerCardDTO> response) {
                // Hiding the bar before branching ends the spinner begun in
                // GetCustomerWalletAmount, whatever the outcome.
                utils.goneProgress(context, progressBar);
                if (response.code() == 200) {
                    PaymentActivity.customerCardDTO2 = response.body();
                    context.startActivity(new Intent(context, PaymentActivity.class));

                } else if (response.code() == 404) {
                    PaymentActivity.customerCardDTO2 = response.body();
                    context.startActivity(new Intent(context, PaymentActivity.class));
                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, context.getString(R.string.error));

                }
            }

            @Override
            public void onFailure(Call<CustomerCardDTO> call, Throwable t) {
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, context.getString(R.string.please_check_internet));


            }
        });

    }


}
