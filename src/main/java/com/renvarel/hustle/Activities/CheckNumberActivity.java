/*
 * Collects a phone number with a country picker, checks it locally and with the server, and on
 * success opens the login screen with the full number. init must run before setUpComponents,
 * because the click handlers use the bound views, the context and the API interface that init
 * sets. Pressing next first limits the picked country to three codes, then validates the digits
 * and shows the progress bar. It then sends an asynchronous validation request; the callback hides
 * the progress and either continues or shows an error snackbar. A separate link opens another
 * installed app, or its store page.
 */
package com.renvarel.hustle.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Firebase.FirebaseMessagingService;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.ValidateNumberDTO;
import com.renvarel.hustle.Snackbar.SnackBar;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;
import com.renvarel.hustle.Validity.Validity;
import com.hbb20.CountryCodePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckNumberActivity extends AppCompatActivity {

    Context context;
    APIInterface apiInterface;
    /**
     * Assigned in init to the most recently created instance, so code outside this class can reach
     * the activity.
     */
    public static Activity activity;

    @BindView(R.id.phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ccp)
    CountryCodePicker countryCodePicker;
    @BindView(R.id.btnMoveToDriver)
    TextView btnMoveToDriver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_number);
        init();
        setUpComponents();
    }

    private void setUpComponents() {
        //set default saudia
        countryCodePicker.setDefaultCountryUsingNameCode("SA");
        // Auto-detection may replace the default country chosen above.
        countryCodePicker.setAutoDetectedCountry(true);

        btnMoveToDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed; an
                    // exception from starting the activity sends control to the catch, which opens
                    // the store listing through a VIEW intent instead.
                    Intent intent=getPackageManager().getLaunchIntentForPackage("com.hustle.driver");
                    startActivity(intent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.hustle.driver")));
                }
            }
        });

        btnNext.setOnClickListener(view -> {
            // Only the PK, PH and SA name codes pass; any other selection shows an error toast and
            // returns before the number is read or any request is made.
            if (!(countryCodePicker.getSelectedCountryNameCode().equals("PK") || countryCodePicker.getSelectedCountryNameCode().equals("PH") || countryCodePicker.getSelectedCountryNameCode().equals("SA"))) {
                Toast.makeCustomErrorToast(context, getString(R.string.country_not_allowed));
                return;
            }
            String inputPhoneNumber = phoneNumber.getText().toString().trim();
            if (Validity.isPhoneNumberTrue(inputPhoneNumber, countryCodePicker.getSelectedCountryCode(), context)) {
                // The picker's country code is joined directly to the trimmed input, e.g. "966"
                // and "123456789" give "966123456789"; this same string is sent to the server and
                // passed to the login screen.
                String finalNumber = countryCodePicker.getSelectedCountryCode() + inputPhoneNumber;
                utils.visibleProgress(context,progressBar);
                apiInterface.validateNumber(finalNumber).enqueue(new Callback<ValidateNumberDTO>() {
                    @Override
                    public void onResponse(Call<ValidateNumberDTO> call, Response<ValidateNumberDTO> response) {
                        // Progress is hidden before branching, so it disappears for success and
                        // error status codes alike.
                        utils.goneProgress(context, progressBar);
                        if (response.code() == 200) {
                            // An OTP of 0 is treated as no code, so no local notification is shown
                            // for it.
                            if (response.body().getOTP()!=0){
                                FirebaseMessagingService.showNotificationOfOTP(
                                        context,
                                        response.body().getOTP());
                            }
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("phoneNumber", finalNumber);
                            startActivity(intent);
                        } else {
                            // Every status other than 200 is reported with the same snackbar, with
                            // no distinction between codes.
                            SnackBar.makeCustomErrorSnack(context, getString(R.string.validate_number_failed));
                        }
                    }
                    @Override
                    public void onFailure(Call<ValidateNumberDTO> call, Throwable t) {
                        utils.goneProgress(context, progressBar);
                        SnackBar.makeCustomErrorSnack(context, getString(R.string.validate_number_failed));
                    }
                });
            }
        });
    }

    private void init() {
        // The context must be set and the views bound before setUpComponents registers listeners
        // that use them.
        context = this;
        ButterKnife.bind(this);
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        activity = this;
    }
}
