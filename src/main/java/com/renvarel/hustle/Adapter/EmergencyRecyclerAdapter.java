/*
 * Lists emergency contacts, each row with a name, a number, a call control and a delete control.
 * Call opens the dialer through an ACTION_DIAL intent, so the user still has to place the call.
 * Delete asks for confirmation, then deleteEmergencyContact sends the request, shows the shared
 * progress bar until the reply, and on 200 drops the contact from the list and toggles the
 * empty-state layout. A 401 goes to utils.handleAuthorization; other codes and network failures
 * show an error toast.
 */
package com.renvarel.hustle.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.EmergencyModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyRecyclerAdapter extends RecyclerView.Adapter<EmergencyRecyclerHolder> {
    /**
     * The initial empty list is replaced by the constructor's argument; that same list object is
     * edited when a deletion succeeds, so the caller sees the removal too.
     */
    private List<EmergencyModel> list = new ArrayList<>();
    DecimalFormat df2 = new DecimalFormat("#.##");
    Context context;
    APIInterface apiInterface;
    /**
     * Both views belong to the host screen; the adapter only toggles their visibility.
     */
    ProgressBar progressBar;
    LinearLayout emptyStateLayout;

    public EmergencyRecyclerAdapter(Context context, List<EmergencyModel> list, ProgressBar progressBar, LinearLayout emptyStateLayout){
        this.context = context;
        this.list = list;
        this.progressBar = progressBar;
        this.emptyStateLayout = emptyStateLayout;
    }

    @NonNull
    @Override
    public EmergencyRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.emegency_list_items,parent,false);

        return  new EmergencyRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmergencyRecyclerHolder holder, int position) {
        final EmergencyModel item = list.get(position);
        holder.name.setText(item.getContactName());
        holder.number.setText(item.getContactNumber());
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // The number is put after the tel: scheme as stored, which pre-fills the dialer.
                callIntent.setData(Uri.parse("tel:" + item.getContactNumber()));
                context.startActivity(callIntent);

            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final String message = context.getString(R.string.delete_contact);

                // With cancelable off, back presses and outside touches don't close the dialog, so
                // it ends only through Yes or No.
                builder.setMessage(message)
                        .setCancelable(false)
                        .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The row of this contact is removed only after the server
                                // confirms, at the index it has then.
                                deleteEmergencyContact(item.getId(),item);
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.setTitle(context.getString(R.string.warning));
                alert.show();

            }
        });
    }

    private void deleteEmergencyContact(String id,final EmergencyModel item){
        utils.visibleProgress(context,progressBar);
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        // The request carries the customer user type id, the session token and phone from
        // SessionManager, and the contact's id.
        Call<Void> call = apiInterface.deleteCustomerEmegencyNumber(UserType.Customer.getId(),new SessionManager(context).getToken(),new SessionManager(context).getPhone(),id);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Hidden before the response code is checked, so the progress bar goes away on
                // every reply, errors included.
                utils.goneProgress(context,progressBar);

                if (response.code() == 200){
                    Toast.makeCustomToast(context,context.getString(R.string.successfully_delete_contacts));
                    int position = list.indexOf(item);
                    // indexOf matches through EmergencyModel.equals and gives -1 when the contact
                    // is no longer in the list, in which case nothing is removed.
                    if (position >= 0) {
                        list.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position,list.size());
                    }
                    // Rebinds every row whether or not a row was removed above.
                    notifyDataSetChanged();

                    // Checked after removal, so deleting the last contact shows the empty-state
                    // layout.
                    if(list.size() == 0){
                        emptyStateLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        emptyStateLayout.setVisibility(View.GONE);
                    }
                }

                else if (response.code() == 401){
                    utils.handleAuthorization(context);
                }
                else {
                    Toast.makeCustomErrorToast(context, context.getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                utils.goneProgress(context,progressBar);
                // Reached only when no HTTP response arrived, unlike the status codes handled
                // above.
                Toast.makeCustomErrorToast(context,context.getString(R.string.please_check_internet));
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
}
