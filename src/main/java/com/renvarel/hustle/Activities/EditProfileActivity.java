/*
 * Loads the signed-in customer's first name, last name, email, phone and picture from
 * SessionManager into the screen, lets four edit links each open a dialog whose typed value
 * replaces the shown text, and on save sends the four shown values with updateCustomerProfile. The
 * shown text views are the only state between editing and saving, so nothing reaches the server or
 * the session until save runs. A 200 reply rewrites the session with the new values and closes the
 * screen. A 401 goes to utils.handleAuthorization. Other codes and network failures show an error
 * toast and leave the screen open.
 */
package com.renvarel.hustle.Activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.UpdateCustomerDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;
import com.squareup.picasso.Picasso;

import butterknife.BindView;
import butterknife.ButterKnife;
import de.hdodenhof.circleimageview.CircleImageView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the signed-in customer and edits the first name, last name, email and phone, each through
 * its dialog; save sends them with updateCustomerProfile and keeps them in the session.
 */
public class EditProfileActivity extends AppCompatActivity {

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.pbProgress)
    ProgressBar progressBar;
    @BindView(R.id.buttonSave)
    Button buttonSave;
    @BindView(R.id.editTextEmail)
    TextView editTextEmail;
    @BindView(R.id.editTextFirstName)
    TextView editTextFirstName;
    @BindView(R.id.editTextLastName)
    TextView editTextLastName;
    @BindView(R.id.editTextPhoneNumber)
    TextView editTextPhoneNumber;
    @BindView(R.id.editEmail)
    TextView editEmail;
    @BindView(R.id.editFirstName)
    TextView editFirstName;
    @BindView(R.id.editLastName)
    TextView editLastName;
    @BindView(R.id.editPhone)
    TextView editPhone;
    @BindView(R.id.editPicture)
    TextView editProfilePicture;
    @BindView(R.id.profile_image)
    CircleImageView profileImagePicker;

    Context context;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // ButterKnife.bind fills every @BindView field from the layout just inflated, so it must
        // come after setContentView and before any of those fields is touched below.
        ButterKnife.bind(this);
        context = this;
        apiInterface = ApiClient.getClient().create(APIInterface.class);

        SessionManager sessionManager = new SessionManager(context);
        editTextFirstName.setText(sessionManager.getFirstName());
        editTextLastName.setText(sessionManager.getLastName());
        editTextEmail.setText(sessionManager.getEmail());
        editTextPhoneNumber.setText(sessionManager.getPhone());
        // A null image name shows the bundled picture. Otherwise the name is appended to
        // ApiConstants.BASEIMAGEURL and the whole string trimmed, and the same drawable stands in
        // while loading and if the load fails.
        if (sessionManager.getProfileImage() == null) {
            profileImagePicker.setImageResource(R.drawable.profilepic_editprofile);
        } else {
            Picasso.get().load((ApiConstants.BASEIMAGEURL + sessionManager.getProfileImage()).trim())
                    .placeholder(R.drawable.profilepic_editprofile).error(R.drawable.profilepic_editprofile)
                    .into(profileImagePicker);
        }

        backButton.setOnClickListener(v -> finish());
        // Each utils helper builds a dialog, and edit pairs it with the text view it changes.
        editFirstName.setOnClickListener(v -> edit(utils.EditNameDialog(context), editTextFirstName));
        editLastName.setOnClickListener(v -> edit(utils.EditLastNameDialog(context), editTextLastName));
        editEmail.setOnClickListener(v -> edit(utils.editEmailDialogue(context), editTextEmail));
        editPhone.setOnClickListener(v -> edit(utils.editPhoneNumberDialogue(context), editTextPhoneNumber));
        buttonSave.setOnClickListener(v -> save());
    }

    /**
     * The dialog's field starts with the shown value; its save button puts the typed value back.
     */
    private void edit(Dialog dialog, TextView shown) {
        // The dialog's layout must hold an EditText with id dialog_input and a button with id
        // button; if either is absent, findViewById returns null and the next line or the listener
        // setup throws.
        EditText input = dialog.findViewById(R.id.dialog_input);
        input.setText(shown.getText());
        dialog.findViewById(R.id.button).setOnClickListener(v -> {
            // The text is trimmed before the check, so input of only spaces counts as empty: an
            // error toast shows and the dialog stays open. Otherwise the shown view takes the
            // trimmed value and the dialog closes.
            String value = input.getText().toString().trim();
            if (value.isEmpty()) {
                Toast.makeCustomErrorToast(context, getString(R.string.fields_incomplete));
                return;
            }
            shown.setText(value);
            dialog.dismiss();
        });
    }

    /**
     * Reads the text views as they stand now, so every value accepted in a dialog is sent, edited
     * or not; the customer id comes from the session.
     */
    private void save() {
        SessionManager sessionManager = new SessionManager(context);
        CustomerModel customer = new CustomerModel();
        customer.setId(sessionManager.getId());
        customer.setFirstName(editTextFirstName.getText().toString());
        customer.setLastName(editTextLastName.getText().toString());
        customer.setEmailAddress(editTextEmail.getText().toString());
        customer.setPhoneNumber(editTextPhoneNumber.getText().toString());
        UpdateCustomerDTO updateCustomerDTO = new UpdateCustomerDTO();
        updateCustomerDTO.setCustomer(customer);
        utils.visibleProgress(context, progressBar);
        // The phone header is read from the session before the session is rewritten, so it still
        // carries the old number while the body carries any new one.
        apiInterface.updateCustomerProfile(UserType.Customer.getId(), sessionManager.getToken(), sessionManager.getPhone(), updateCustomerDTO)
                .enqueue(new Callback<UpdateCustomerDTO>() {
                    @Override
                    public void onResponse(Call<UpdateCustomerDTO> call, Response<UpdateCustomerDTO> response) {
                        // The progress bar is hidden on every reply before the status code is
                        // looked at.
                        utils.goneProgress(context, progressBar);
                        if (response.code() == 200) {
                            // Keeps the edited name, email and phone in the session and carries
                            // over the current Firebase token, auth token and profile image
                            // unchanged.
                            new SessionManager(context, customer.getId(), customer.getFirstName(), customer.getLastName(),
                                    customer.getEmailAddress(), customer.getPhoneNumber(), sessionManager.getFirebaseToken(),
                                    sessionManager.getToken(), sessionManager.getProfileImage());
                            finish();
                        } else if (response.code() == 401) {
                            utils.handleAuthorization(context);
                        } else {
                            Toast.makeCustomErrorToast(context, getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateCustomerDTO> call, Throwable t) {
                        utils.goneProgress(context, progressBar);
                        Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                    }
                });
    }
}
