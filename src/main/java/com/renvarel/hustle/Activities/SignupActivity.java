/*
 * Signs up the customer of a number that LoginActivity has just verified: first name, last name
 * and email typed here, the terms accepted, then registerCustomer; the reply opens the session and
 * the ride-or-delivery choice, as a login does.
 */
package com.renvarel.hustle.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.ReferralCustomerModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.RegisterCustomerDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends AppCompatActivity {

    EditText firstName, lastName, email;
    Button btnSignup;
    ProgressBar progressBar;
    Context context;
    APIInterface apiInterface;
    /**
     * phoneNumber and pin come from the launching intent. firebaseToken is filled in by a
     * background task and stays null until that task completes, and for good if it fails.
     */
    String phoneNumber, firebaseToken;
    /**
     * pin is 0 when the intent has no "pin" extra; register sends it as the registration code.
     */
    int pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup2);
        context = this;
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        pin = getIntent().getIntExtra("pin", 0);
        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        email = findViewById(R.id.email);
        btnSignup = findViewById(R.id.btnSignup);
        progressBar = findViewById(R.id.progressBar);
        // The token request runs in the background, so a sign-up that finishes before it sends a
        // null Firebase token and stores null in the session.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> firebaseToken = task.isSuccessful() ? task.getResult().getToken() : null);

        btnSignup.setOnClickListener(view -> {
            // All three fields are trimmed before the check, so spaces alone count as empty; the
            // email is checked only for being non-empty.
            if (text(firstName).isEmpty() || text(lastName).isEmpty() || text(email).isEmpty()) {
                Toast.makeCustomErrorToast(context, getString(R.string.fields_incomplete));
                return;
            }
            // Registration waits on the terms dialog: only its button with id button dismisses it
            // and calls register.
            Dialog dialog = utils.ShowAcceptDialog(context);
            dialog.findViewById(R.id.button).setOnClickListener(v -> {
                dialog.dismiss();
                register();
            });
        });
    }

    /**
     * Trims the field text; both the empty check and register use this trimmed form.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Builds a RegisterCustomerDTO from the trimmed fields, the verified phone number, the current
     * Firebase token and the pin as code, and posts it with registerCustomer.
     */
    private void register() {
        CustomerModel customer = new CustomerModel();
        customer.setFirstName(text(firstName));
        customer.setLastName(text(lastName));
        customer.setEmailAddress(text(email));
        customer.setPhoneNumber(phoneNumber);
        customer.setFireBaseToken(firebaseToken);
        RegisterCustomerDTO registerCustomerDTO = new RegisterCustomerDTO();
        registerCustomerDTO.setCustomer(customer);
        registerCustomerDTO.setCode(pin);
        utils.visibleProgress(context, progressBar);
        apiInterface.registerCustomer(registerCustomerDTO).enqueue(new Callback<RegisterCustomerDTO>() {
            @Override
            public void onResponse(Call<RegisterCustomerDTO> call, Response<RegisterCustomerDTO> response) {
                utils.goneProgress(context, progressBar);
                // Any code other than 200 shows the network error toast and leaves the form filled
                // in for another try.
                if (response.code() != 200) {
                    Toast.makeCustomErrorToast(context, getString(R.string.network_error));
                    return;
                }
                // On a 200 the body carries the created customer and the auth token. The session
                // is opened with the server's values rather than the typed ones, except for the
                // Firebase token held here.
                CustomerModel created = response.body().getCustomer();
                new SessionManager(context, created.getId(), created.getFirstName(), created.getLastName(),
                        created.getEmailAddress(), created.getPhoneNumber(), firebaseToken,
                        response.body().getToken(), created.getImage());
                Intent intent = new Intent(context, NormalDeliveryRideSelectionActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing back on
                // the selection screen does not return to signup or login.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ReferralCustomerModel referral = created.getReferralCustomer();
                // Promo extras go in only when the server returned a referral: the discount
                // amount, its currency code and the eligibility flag.
                if (referral != null) {
                    intent.putExtra("promo_amount", referral.getReferralDiscount().getAmount());
                    intent.putExtra("promo_country_name", referral.getReferralDiscount().getCurrency().getCurrencyCode());
                    intent.putExtra("promo_status", referral.getEligibleForReward());
                }
                intent.putExtra("updateCustomer", true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<RegisterCustomerDTO> call, Throwable t) {
                // On a network failure the progress bar is hidden and the form stays as typed.
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
            }
        });
    }
}
