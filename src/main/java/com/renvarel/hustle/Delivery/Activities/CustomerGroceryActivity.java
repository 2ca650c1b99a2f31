/*
 * Lets a customer build a grocery list as rows of item and quantity, with comments and an expected
 * price, either for a new delivery or to edit an existing one. Rows are inflated into
 * parentLinearLayout, and myList is rebuilt from those views only when the user saves or updates.
 * In new mode, onSave passes the list, comments and price to BookRideDeliveryActivity through its
 * static fields and starts that screen. In edit mode (an "editOrder" extra), the current order is
 * fetched, shown as rows tagged with their ids, and the update button is wired only after that
 * fetch succeeds. updateDeliveryApi then sends the edited list back.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.GroceryModel;
import com.renvarel.hustle.Models.RideDeliveryDetails;
import com.renvarel.hustle.Models.RideModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerGroceryActivity extends AppCompatActivity {
    @BindView(R.id.et_comments)
    EditText comments;
    @BindView(R.id.estimated_price)
    EditText estimatedPrice;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.add_more_button)
    ImageView addNewItem;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.btnOrder)
    Button btnOrder;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;
    /**
     * Its child count, not parentLinearLayout's, sets the index at which new rows are inserted.
     */
    private LinearLayout viewlayout;
    /**
     * Scratch reference, reassigned for each row while rows are read or filled.
     */
    GroceryModel groceryItem;
    /**
     * Stays true for 2000 ms after a first back press in new-order mode; a second press within
     * that window leaves.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Cleared and refilled from the row views on each save or update. onSave hands this same list
     * object to BookRideDeliveryActivity, so a later onSave clears what that screen holds.
     */
    protected ArrayList<GroceryModel> myList = new ArrayList<GroceryModel>();
    private LinearLayout parentLinearLayout;
    /**
     * Holds the most recently inflated row.
     */
    View rowView;
    Context context;
    APIInterface apiInterface;
    /**
     * True in edit mode, where back closes the screen at once instead of asking for a second
     * press.
     */
    boolean isFromBooktrip = false;
    boolean isDeleteApply = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_activity_customer_grocery_updated);
        // Must run first, because setUpComponents uses the bound views, context and apiInterface
        // that init sets.
        init();
        setUpComponents();
    }

    private void setUpComponents() {
        // Raises the progress bar in its parent's drawing order so it stays above content shown
        // later.
        progressBar.bringToFront();
        addNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddField();
            }
        });
        // Both layouts must be found before updateOrder, which inflates rows into
        // parentLinearLayout.
        parentLinearLayout = findViewById(R.id.parent_linear_layout2);
        viewlayout = findViewById(R.id.async2);
        updateOrder();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });
    }

    /**
     * Wires the update button, and is called only once the order has loaded. The handler keeps
     * that loaded RideDTO and passes it on once the price is non-empty and the comment is
     * non-blank.
     */
    private void updateDelivery(final RideDTO deliveryDetails) {
        btnUpdate.setOnClickListener(v -> {
            // Logs each entry of myList as it stood before this click; updatingMethod rebuilds it.
            for (int i = 0; i < myList.size(); i++) {
                Log.d("listdata", "list         data " + i);
                Log.d("listdata", myList.get(i).getTitle());
            }
            // The rows on screen are read and checked by updatingMethod.
            if (myList != null && !estimatedPrice.getText().toString().isEmpty()) {
                String comment = comments.getText().toString().trim();

                // The comment was trimmed, so one made only of spaces is treated as empty.
                if (comment != "" && !TextUtils.isEmpty(comment)) {
                    updatingMethod(deliveryDetails);
                } else {
                    Toast.makeCustomErrorToast(context, getString(R.string.comments_are_empty));
                }
            } else {
                Toast.makeCustomErrorToast(context, getString(R.string.please_enter_the_data));
            }
        });
    }

    /**
     * Reads every item row back into myList and then sends the update. Each loaded row carries
     * its order's server id as its tag, so rows added since go out without an id.
     */
    public void updatingMethod(RideDTO deliveryDetails) {
        myList.clear();
        for (int i = 0; i < parentLinearLayout.getChildCount(); i++) {
            groceryItem = new GroceryModel();
            View child = parentLinearLayout.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup layout = (ViewGroup) child;
                EditText itemEditText = layout.findViewById(R.id.item);
                EditText qtyEditText = layout.findViewById(R.id.qty);
                if (itemEditText != null) {
                    String title = itemEditText.getText().toString();
                    String qty = qtyEditText.getText().toString();
                    groceryItem.setId((String) layout.getTag());// riderDelivery orderlist id
                    groceryItem.setTitle(title);
                    groceryItem.setQuantity(qty);
                    myList.add(groceryItem);
                } else {
                    Log.d("error_here", "Something went wrong");
                }
            }
        }
        // With every row deleted the list is empty and nothing is sent. Only the first row's item
        // and quantity are checked before sending.
        if (myList.isEmpty()) {
            Toast.makeCustomErrorToast(context, getString(R.string.please_enter_list));
        } else {
            if (myList.get(0) != null) {
                if (!myList.get(0).getQuantity().isEmpty() && !myList.get(0).getTitle().isEmpty()) {
                    updateDeliveryApi(deliveryDetails);
                } else {
                    Toast.makeCustomErrorToast(context, getString(R.string.items_are_not_entered));
                }
            }
        }
    }

    /**
     * Chooses the mode from the intent: edit mode swaps the order button for the update button and
     * loads the order, and new mode starts with one empty row.
     */
    private void updateOrder() {
        if (getIntent().hasExtra("editOrder")) {
            btnOrder.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.VISIBLE);
            isFromBooktrip = true;
            getDeliveryOrderList();
        } else {
            onAddField();
            Log.d("asd", "Not intent");
        }
    }

    public void settingUpEditTexts(final RideDTO deliveryDetails) {
        // Only non-null server values overwrite the comments and price fields.
        if (deliveryDetails.getRide().getRideDeliveryDetails().getComments() != null) {
            comments.setText(deliveryDetails.getRide().getRideDeliveryDetails().getComments());
        }
        if (deliveryDetails.getRide().getRideDeliveryDetails().getExpectedAmount() != null) {
            estimatedPrice.setText(String.valueOf(deliveryDetails.getRide().getRideDeliveryDetails().getExpectedAmount()));
        }
        myList.clear();
        // The server's rows replace whatever myList held.
        myList.addAll(deliveryDetails.getRide().getRideDeliveryDetails().getLstDeliveryOrders());
        for (int nub = 0; nub < myList.size(); nub++) {
            groceryItem = new GroceryModel();
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.delivery_customer_grocery_list_item_updated, null);
            // The index is viewlayout's child count plus the loop index. For example, with
            // viewlayout empty and three orders, the rows go in at 0, 1 and 2, keeping server
            // order.
            parentLinearLayout.addView(rowView, (viewlayout.getChildCount() + nub));
            // The row keeps its order's server id, so a deleted row above does not shift it.
            rowView.setTag(myList.get(nub).getId());
            // With that indexing, this child is the row that was just inserted, and its two fields
            // are filled from the matching order.
            View child = parentLinearLayout.getChildAt(nub);
            if (child instanceof ViewGroup) {
                ViewGroup layout = (ViewGroup) child;
                EditText itemEditText = layout.findViewById(R.id.item);
                EditText qtyEditText = layout.findViewById(R.id.qty);
                if (itemEditText instanceof EditText) {
                    itemEditText.setText(myList.get(nub).getTitle());
                    Log.d("asda", myList.get(nub).getTitle());
                    qtyEditText.setText(myList.get(nub).getQuantity());
                    Log.d("asda", myList.get(nub).getQuantity());
                }
            }
        }
        // The update button gets its handler only here, after the rows exist.
        updateDelivery(deliveryDetails);
    }

    private void getDeliveryOrderList() {
        utils.visibleProgress(context, progressBar);
        // Sends the customer user-type id with the token, phone and id read from SessionManager.
        apiInterface.getDeliveryOrderList(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), new SessionManager(context).getId()).enqueue(new Callback<RideDTO>() {
            @Override
            public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {
                utils.goneProgress(context, progressBar);
                // Only a 200 response fills the form. Any other code, and any network failure,
                // leaves the form empty with the update button unset.
                if (response.code() == 200) {
                    settingUpEditTexts(response.body());
                } else {
                    Log.d("asd_getDeliver", "Else Condition getDeliveryOrderList");
                }
            }

            @Override
            public void onFailure(Call<RideDTO> call, Throwable t) {
                Log.d("asd", "Internet problem");
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
            }
        });
    }

    /**
     * Builds a new RideModel carrying only the ride id, the customer id and fresh delivery
     * details, so any other data of the loaded ride is left out of the request.
     */
    private void updateDeliveryApi(final RideDTO deliveryDetails) {
        utils.visibleProgress(context, progressBar);
        RideModel rideModel = new RideModel();
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());

        RideDeliveryDetails rideDeliveryDetails = new RideDeliveryDetails();
        rideDeliveryDetails.setId(deliveryDetails.getRide().getRideDeliveryDetails().getId());
        rideDeliveryDetails.setComments(comments.getText().toString());
        // The entered price is parsed as a double; text that is not a number, such as a lone ".",
        // is refused. For example, "20" becomes 20.0.
        try {
            rideDeliveryDetails.setExpectedAmount(Double.parseDouble(estimatedPrice.getText().toString()));
        } catch (NumberFormatException e) {
            utils.goneProgress(context, progressBar);
            Toast.makeCustomErrorToast(context, getString(R.string.estimate_price_empty));
            return;
        }

        // These are the rows as rebuilt by updatingMethod, including any rows whose id is null.
        rideDeliveryDetails.setLstDeliveryOrders(myList);
        rideModel.setId(deliveryDetails.getRide().getId());
        rideModel.setCustomer(customerModel);
        rideModel.setRideDeliveryDetails(rideDeliveryDetails);
        // Replaces the ride inside the loaded DTO itself. The button handler keeps this same
        // object, so a retry reads the delivery id from the ride set here, which carries the same
        // id.
        deliveryDetails.setRide(rideModel);
        apiInterface.updateGroceryItems(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), deliveryDetails).enqueue(new Callback<RideDTO>() {
            @Override
            public void onResponse(Call<RideDTO> call, Response<RideDTO> response) {
                // Only a 200 shows success and closes the screen; an error code keeps it open.
                utils.goneProgress(context, progressBar);
                if (response.code() == 200) {
                    Toast.makeCustomToast(context, getString(R.string.list_updated_successfully));
                    finish();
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

    /**
     * Fills the comments and price fields with fixed sample values, the price being "20".
     */
    private void junkDataDelete() {
        comments.setText("Hey there how are you doing today?");
        estimatedPrice.setText("20");
    }

    /**
     * Inserts one empty row at viewlayout's child count minus one. When viewlayout has no
     * children, the index is -1, which ViewGroup.addView treats as appending the row at the end.
     */
    public void onAddField() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = layoutInflater.inflate(R.layout.delivery_customer_grocery_list_item_updated, null);
        parentLinearLayout.addView(rowView, viewlayout.getChildCount() - 1);
    }

    // Removes the whole item row that contains the pressed delete button
    public void onDelete2(View v) {
        parentLinearLayout.removeView((View) v.getParent().getParent().getParent());
    }

    /**
     * Unlike updatingMethod, this skips any row whose item or quantity is empty instead of
     * collecting it, and it sends no ids.
     */
    public void onSave(View v) {
        myList.clear();
        Log.d("Hello", "Child count: " + parentLinearLayout.getChildCount());
        for (int i = 0; i < parentLinearLayout.getChildCount(); i++) {
            groceryItem = new GroceryModel();
            View child = parentLinearLayout.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup layout = (ViewGroup) child;
                EditText itemEditText = layout.findViewById(R.id.item);
                EditText qtyEditText = layout.findViewById(R.id.qty);
                if (itemEditText != null) {
                    String title = itemEditText.getText().toString();
                    String qty = qtyEditText.getText().toString();
                    if (title != null && title.length() > 0 && qty != null && qty.length() > 0) {
                        groceryItem.setTitle(title);
                        groceryItem.setQuantity(qty);
                        myList.add(groceryItem);
                        Log.d("data_added_maz", "Data added in list onSave()");
                    }
                } else {
                    Log.d("error_here", "Something went wrong");
                }
            }
        }
        if (myList == null) {
            Toast.makeCustomErrorToast(context, getString(R.string.please_enter_list));
        } else {
            // Blank rows were dropped above, so this passes whenever at least one row has both
            // fields filled.
            if (!myList.isEmpty() && myList.get(0) != null && !myList.get(0).getTitle().isEmpty() && !myList.get(0).getQuantity().isEmpty()) {
                if (estimatedPrice.getText().toString() != null && !estimatedPrice.getText().toString().isEmpty()) {
                    if (!myList.get(0).getQuantity().isEmpty() && !myList.get(0).getTitle().isEmpty()) {
                        // The list and comments are stored in BookRideDeliveryActivity's static
                        // fields before the price is parsed. A bad price therefore leaves them set
                        // without starting the next screen.
                        BookRideDeliveryActivity.groceryModelList = myList;
                        BookRideDeliveryActivity.rideDeliveryDetailsForNextActivity.setComments(comments.getText().toString());
                        // A price that is not a number, such as a lone ".", is refused.
                        try {
                            BookRideDeliveryActivity.rideDeliveryDetailsForNextActivity.setExpectedAmount(Double.parseDouble(estimatedPrice.getText().toString()));
                        } catch (NumberFormatException e) {
                            Toast.makeCustomErrorToast(context, getString(R.string.estimate_price_empty));
                            return;
                        }
                        startActivity(new Intent(CustomerGroceryActivity.this, BookRideDeliveryActivity.class));
                        // Called after startActivity, so the slide animation applies to this
                        // transition.
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    } else {
                        Toast.makeCustomErrorToast(context, getString(R.string.items_are_not_entered));
                    }
                    for (int k = 0; k < myList.size(); k++) {
                        Log.d("xaxa", "Item: " + myList.get(k).getTitle() + "      Quanity:" + myList.get(k).getQuantity());
                    }
                } else {
                    Toast.makeCustomErrorToast(context, getString(R.string.estimate_price_empty));
                }
            } else {
                Toast.makeCustomErrorToast(context, getString(R.string.list_items_empty));
            }
        }
    }

    /**
     * In edit mode this closes the screen. Otherwise the first press shows a hint and arms the
     * flag for 2000 ms. A second press inside that window runs the default back handling, clears
     * the saved session through utils.clearAllSession, and finishes.
     */
    public void backButtonMethod() {
        if (isFromBooktrip) {
            finish();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                utils.clearAllSession(context);
                finish();
                return;
            }
            doubleBackToExitPressedOnce = true;
            Toast.makeCustomToast(context, getString(R.string.press_back_button_twice));
            // The Handler is created on the UI thread, so the reset runs there without racing the
            // click handlers.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Sends the system back key through the same logic as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        backButtonMethod();
    }

    private void init() {
        // The activity itself serves as the context for toasts, session reads and progress calls
        // everywhere below.
        context = this;
        ButterKnife.bind(CustomerGroceryActivity.this);
        apiInterface = ApiClient.getClient().create(APIInterface.class);
    }

}
