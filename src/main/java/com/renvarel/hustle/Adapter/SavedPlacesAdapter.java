/*
 * Lists a customer's saved places, giving each row an icon for its place type, its nickname and
 * the type title. When the adapter is built with isDelete true, each row shows a delete icon that
 * opens a confirmation dialog and then calls deletePlace. deletePlace sends the stored location
 * with the session customer id to the delete endpoint. On a 200 or 404 reply it removes that
 * location from the shared list and refreshes the adapter.
 */
package com.renvarel.hustle.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Enum.SavePlaceType;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.SavePlacesModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.SavePlacesDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedPlacesAdapter extends RecyclerView.Adapter<SavedPlaceViewHolder> {
    Context context;
    List<LocationModel> locationModelList;
    /**
     * Set only in the constructor; decides whether every row shows its delete icon.
     */
    boolean isDelete;
    /**
     * Shown while a delete request is running.
     */
    ProgressBar progressBar;

    public SavedPlacesAdapter(Context context, List<LocationModel> locationModelList, boolean isDelete, ProgressBar progressBar) {
        this.context = context;
        this.locationModelList = locationModelList;
        this.isDelete = isDelete;
        this.progressBar = progressBar;

    }

    @NonNull
    @Override
    public SavedPlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.save_place_list_item, parent, false);
        return new SavedPlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SavedPlaceViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        LocationModel savedPlace = locationModelList.get(position);
        // Visibility is set in both directions because holders are recycled between rows.
        if (isDelete) {
            holder.deletePlace.setVisibility(View.VISIBLE);
        } else {
            holder.deletePlace.setVisibility(View.GONE);
        }

        // The icon is chosen by comparing the type number with the SavePlaceType ids; a number
        // matching none of Home, Work or Other leaves the icon unchanged.
        if(savedPlace.getPlaceType().getNumber() == SavePlaceType.Home.getId()){
            holder.icon.setImageResource(R.drawable.home_saveplace);
        }else if(savedPlace.getPlaceType().getNumber() == SavePlaceType.Work.getId()){
            holder.icon.setImageResource(R.drawable.work_saveplace);
        }else if(savedPlace.getPlaceType().getNumber() == SavePlaceType.Other.getId()){
            holder.icon.setImageResource(R.drawable.other_saveplace);
        }

        holder.savePlaceName.setText(savedPlace.getNickName() );

        holder.savePlaceLatLong.setText(savedPlace.getPlaceType().getTitle());

        // The dialog is not cancelable, so only Yes or No closes it; Yes deletes using the
        // position captured by this binding.
        holder.deletePlace.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.delete_place)).setCancelable(false)
                    .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            deletePlace(position);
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
        });
    }


    /*Delete saved place API work*/
    final void deletePlace(final int position) {
        // The progress bar is hidden as the first step of both callbacks, whatever the outcome.
        utils.visibleProgress(context, progressBar);
        APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);

        // The customer is identified by the session id alone.
        CustomerModel customer = new CustomerModel();
        customer.setId(new SessionManager(context).getId());

        LocationModel location = new LocationModel();
        // The request sends the stored location object itself, replacing the empty one created
        // just above; its row is removed at the index it has when the reply comes.
        location = locationModelList.get(position);
        final LocationModel deleted = location;

        SavePlacesModel savePlaces = new SavePlacesModel(customer, location);

        SavePlacesDTO savePlacesDTO = new SavePlacesDTO();
        savePlacesDTO.setFavouritePlace(savePlaces);
        // Sent asynchronously with the customer user-type id and the session token and phone.
        Call<SavePlacesDTO> call = apiInterface.deleteSavedPlaces(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), savePlacesDTO);
        call.enqueue(new Callback<SavePlacesDTO>() {
            @Override
            public void onResponse(Call<SavePlacesDTO> call, Response<SavePlacesDTO> response) {
                utils.goneProgress(context, progressBar);
                if (response.code() == 200) {
                    // The location is found again by equality, so the matching row is removed even
                    // if others moved meanwhile; an index of -1 skips the removal.
                    int at = locationModelList.indexOf(deleted);
                    if (at >= 0) {
                        locationModelList.remove(at);
                        notifyItemRemoved(at);
                        notifyItemRangeChanged(at, locationModelList.size());
                    }
                    notifyDataSetChanged();
                    Toast.makeCustomToast(context, context.getString(R.string.deleted));
                }else if(response.code() == 404){
                    Toast.makeCustomToast(context, context.getString(R.string.no_data_found));
                    int at = locationModelList.indexOf(deleted);
                    if (at >= 0) {
                        locationModelList.remove(at);
                        notifyItemRemoved(at);
                        notifyItemRangeChanged(at, locationModelList.size());
                    }
                    notifyDataSetChanged();
                }else if (response.code() == 401) {
                    utils.handleAuthorization(context);
                } else {
                    Toast.makeCustomToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<SavePlacesDTO> call, Throwable t) {
                utils.goneProgress(context, progressBar);
                Toast.makeCustomErrorToast(context, context.getString(R.string.please_check_internet));
            }
        });
    }

    @Override
    public int getItemCount() {
        return locationModelList.size();
    }
}
