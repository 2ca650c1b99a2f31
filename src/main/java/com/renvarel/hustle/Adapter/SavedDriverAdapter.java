/*
 * Shows a customer's saved drivers in a RecyclerView and lets the customer chat with or remove
 * each one. The adapter has two modes, chosen by whether a progress bar was passed. With one, rows
 * show the ride category plus chat and delete icons. Without one, those three views are hidden and
 * image paths are switched from the customer image folder to the driver one. Removing a driver
 * goes through a confirmation dialog and then deleteDriver, whose callback edits the shared
 * driverModels list, notifies the adapter and toggles the empty-state layout.
 */
package com.renvarel.hustle.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Activities.ChatActivity;
import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.DriverModel;
import com.renvarel.hustle.Models.SavedDriverModel;
import com.renvarel.hustle.Models.VehicleCategoryModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.SaveDriverDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedDriverAdapter extends RecyclerView.Adapter<SavedDriverDrawerHolder> {
    Context context;
    /**
     * Shown while a delete request runs; whether it is null also selects the row mode in
     * onBindViewHolder.
     */
    ProgressBar progressBar;
    /**
     * The caller's list is held by reference, so a successful delete removes the entry from the
     * caller's list object as well.
     */
    List<DriverModel> driverModels;
    /**
     * Formats with at most two decimals and no trailing zeros, so an average of 4.567 shows as
     * 4.57 and 12.0 shows as 12.
     */
    DecimalFormat df2 = new DecimalFormat("#.##");
    /**
     * Within this class only deleteDriver changes it: it is shown when the last driver is removed
     * and hidden while any remain.
     */
    LinearLayout emptyStateLayout;

    public SavedDriverAdapter(Context context, List<DriverModel> driverModels, ProgressBar progressBar, LinearLayout emptyStateLayout) {
        this.context = context;
        this.driverModels = driverModels;
        this.progressBar = progressBar;
        this.emptyStateLayout = emptyStateLayout;
    }

    @NonNull
    @Override
    public SavedDriverDrawerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_driver_list_items, parent, false);
        return new SavedDriverDrawerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SavedDriverDrawerHolder holder, final int position) {
        // Final so the click listeners below keep the driver of this binding instead of reading
        // the list again later.
        final DriverModel driverModel = driverModels.get(position);

        // With a progress bar the row is fully interactive; without one it is read-only.
        if (progressBar != null) {
            // The empty-string prefix only forces string concatenation; for example, 12 completed
            // rides is formatted as 12 between the two localized words.
            holder.driverCompletedTrips.setText("" + context.getString(R.string.completed) + " " + df2.format(driverModel.getCompletedRides()) + " " + context.getString(R.string.trips));
            // A driver with no ratings object or average shows the fixed zero-out-of-five text
            // rather than a formatted average.
            if (driverModel.getRatings() == null || driverModel.getRatings().getAverageRating() == null) {
                holder.driverRating.setText(R.string.zero_slash_five);
            } else {
                holder.driverRating.setText("" + df2.format(driverModel.getRatings().getAverageRating()));
            }
            holder.driverName.setText(driverModel.getFirstName() + " " + driverModel.getLastName());
            // The category is read without a null check, so in this mode every driver must carry a
            // ride category.
            holder.rideCategory.setText(driverModel.getRideTypeCategory().getTitle());

            // A null image path shows the local saveddrivers drawable. Otherwise Picasso loads the
            // base image URL plus the path, scaled to fit, and uses that same drawable while
            // loading and on error.
            if (driverModel.getImage() != null) {
                Picasso.get().load(ApiConstants.BASEIMAGEURL + driverModel.getImage())
                        .placeholder(R.drawable.saveddrivers)
                        .error(R.drawable.saveddrivers)
                        .fit()
                        .noFade()
                        .into(holder.driverImage);
            } else {
                holder.driverImage.setImageResource(R.drawable.saveddrivers);
            }
            holder.chatIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("recipientId", driverModel.getId());
                    intent.putExtra("driverName", driverModel.getFirstName() + " " + driverModel.getLastName());
                    context.startActivity(intent);
                }
            });

            // Delete asks for confirmation first; the dialog is not cancelable, so only Yes or No
            // closes it.
            holder.deleteDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.delete_partner)).setCancelable(false)
                            .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The driver's row is removed once the request succeeds, at
                                    // the index it has then.
                                    deleteDriver(driverModel.getId(), driverModel.getRideTypeCategory().getId(), driverModel, holder);
                                }
                            })
                            .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) { //  Action for 'NO' Button
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.setTitle(context.getString(R.string.warning));
                    alert.show();
                }
            });
        } else {
            // Read-only mode writes the same trip and rating text as above but hides the category,
            // delete and chat views.
            holder.driverCompletedTrips.setText(context.getString(R.string.completed) + " " + df2.format(driverModel.getCompletedRides()) + " " + context.getString(R.string.trips));
            if (driverModel.getRatings() == null || driverModel.getRatings().getAverageRating() == null) {
                holder.driverRating.setText(R.string.zero_slash_five);
            } else {
                holder.driverRating.setText("" + df2.format(driverModel.getRatings().getAverageRating()));
            }
            holder.rideCategory.setVisibility(View.GONE);
            holder.deleteDriver.setVisibility(View.GONE);
            holder.chatIcon.setVisibility(View.GONE);
            holder.driverName.setText(driverModel.getFirstName() + " " + driverModel.getLastName());
            if (driverModel.getImage() != null) {
                // Every occurrence of CustomerImage in the path is replaced with DriverImage
                // before loading; other paths load unchanged.
                if (driverModel.getImage().contains("CustomerImage")) {
                    String replacedUrl = driverModel.getImage().replace("CustomerImage", "DriverImage");

                    Picasso.get().load(ApiConstants.BASEIMAGEURL + replacedUrl)
                            .placeholder(R.drawable.saveddrivers)
                            .error(R.drawable.saveddrivers)
                            .fit()
                            .noFade()
                            .into(holder.driverImage);
                } else {
                    Picasso.get().load(ApiConstants.BASEIMAGEURL + driverModel.getImage())
                            .placeholder(R.drawable.saveddrivers)
                            .error(R.drawable.saveddrivers)
                            .fit()
                            .noFade()
                            .into(holder.driverImage);
                }
            } else {
                holder.driverImage.setImageResource(R.drawable.saveddrivers);
            }
        }
    }

    @Override
    public int getItemCount() {
        return driverModels.size();
    }


    /**
     * Sends the saved-driver request that removes this driver from the customer's favourites. On a
     * 200 response it drops the row of the saved driver and updates the empty-state layout.
     */
    private void deleteDriver(String driverId, String rideTypeCategoryId, final DriverModel saved, final SavedDriverDrawerHolder holder) {
        // The progress bar is hidden as the first step of both the response and the failure
        // callback.
        utils.visibleProgress(context, progressBar);
        APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);
        // The body carries ids only: the session customer id, the driver id and the ride category
        // id, each in an otherwise empty model.
        CustomerModel customer = new CustomerModel();
        customer.setId(new SessionManager(context).getId());

        DriverModel driverModel = new DriverModel();
        driverModel.setId(driverId);

        VehicleCategoryModel vehicleCategoryModel = new VehicleCategoryModel();
        vehicleCategoryModel.setId(rideTypeCategoryId);

        SavedDriverModel savedDriverModel = new SavedDriverModel(customer, driverModel, vehicleCategoryModel);

        SaveDriverDTO saveDriverDTO = new SaveDriverDTO();
        saveDriverDTO.setFavouritedriver(savedDriverModel);

        // Sent asynchronously with the customer user-type id and the session token and phone.
        Call<SaveDriverDTO> call = apiInterface.savedDrivers(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), saveDriverDTO);
        call.enqueue(new Callback<SaveDriverDTO>() {
            @Override
            public void onResponse(Call<SaveDriverDTO> call, Response<SaveDriverDTO> response) {
                utils.goneProgress(context, progressBar);
                if (response.code() == 200) {
                    Toast.makeCustomToast(context, context.getString(R.string.driver_deleted_successful));
                    // The row is found again by equality with the saved driver, because positions
                    // can shift while the request is pending. An index of -1 means it is already
                    // gone and nothing is removed.
                    int position = driverModels.indexOf(saved);
                    if (position >= 0) {
                        driverModels.remove(position);
                        notifyItemRemoved(position);
                        // Marks rows from the removed index onward, so removing index 1 of 4 calls
                        // notifyItemRangeChanged(1, 3). notifyDataSetChanged then rebinds every
                        // row.
                        notifyItemRangeChanged(position, driverModels.size());
                    }
                    notifyDataSetChanged();
                    if (driverModels.size() == 0) {
                        emptyStateLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyStateLayout.setVisibility(View.GONE);
                    }

                } else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomErrorToast(context, context.getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<SaveDriverDTO> call, Throwable t) {
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, context.getString(R.string.error));
            }
        });

    }
}
