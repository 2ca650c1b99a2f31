/*
 * Lists the customer's saved cards, each row showing a masked number and a delete icon. The
 * isDeleteVisible flag given at construction decides whether the icon shows on every row. Tapping
 * it opens a confirmation dialog; Yes calls deleteCard, which sends a CustomerCardDTO holding only
 * the card id along with the customer user type, session token and phone. The shared progress bar
 * stays visible until the reply, and on 200 the card is removed from the list and a success toast
 * is shown.
 */
package com.renvarel.hustle.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.CustomerCardDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedCardsAdapter extends RecyclerView.Adapter<SavedCardsHolder> {

    Context context;

    List<CustomerCardDTO> customerCardDTOS;
    ProgressBar progressBar;
    /**
     * Boxed Boolean that onBindViewHolder unboxes, so a null value throws NullPointerException at
     * the first bind.
     */
    Boolean isDeleteVisible;

    public SavedCardsAdapter(Context context, List<CustomerCardDTO> customerCardDTOS, ProgressBar progressBar,Boolean isDeleteVisible) {
        this.context = context;
        this.customerCardDTOS = customerCardDTOS;
        this.progressBar = progressBar;
        this.isDeleteVisible = isDeleteVisible;
    }

    @NonNull
    @Override
    public SavedCardsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_card_items,parent,false);
        return new SavedCardsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SavedCardsHolder holder, int position) {
        final CustomerCardDTO customerCardDTO = customerCardDTOS.get(position);
        // Only getCardName follows the fixed mask; a card name of "1234" renders as "**** ****
        // 1234".
        holder.cardNumber.setText("**** **** " + customerCardDTO.getCardName());

        if (!isDeleteVisible){
            holder.deleteIcon.setVisibility(View.GONE);
        }else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }

        // The listener is set even when the icon is hidden, but a GONE view gets no taps, so
        // deletion is possible only when isDeleteVisible is true.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final String message = context.getString(R.string.delete_card);

                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // position is the one this row had when it was bound and is passed
                                // to deleteCard unchanged.
                                deleteCard(customerCardDTO.getId(),position);
                            }
                        })
                        .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.setTitle(context.getString(R.string.warning));
                alert.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return customerCardDTOS.size();
    }

    private void deleteCard(String cardId, int position){
        utils.visibleProgress(context,progressBar);
        CustomerCardDTO customerCardDTO = new CustomerCardDTO();
        customerCardDTO.setId(cardId);
        APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);
        // The body is a CustomerCardDTO with only its id set; the user is identified by the
        // session token and phone.
        Call<String> call = apiInterface.removeCustomerCard(UserType.Customer.getId(),new SessionManager(context).getToken(),new SessionManager(context).getPhone(),customerCardDTO);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                utils.goneProgress(context,progressBar);

                if (response.code() == 200){
                    // Removes the entry at the index captured at bind time rather than looking up
                    // the card, then reports that removal and rebinds the rows after it.
                    customerCardDTOS.remove(position);
                    SavedCardsAdapter.this.notifyItemRemoved(position);
                    SavedCardsAdapter.this.notifyItemRangeChanged(position,customerCardDTOS.size());
                    // Rebinding all rows also gives each row's delete listener its current
                    // position for later deletes.
                    notifyDataSetChanged();

                    Toast.makeCustomToast(context,context.getString(R.string.success));
                }
                else if (response.code() == 401){
                    utils.handleAuthorization(context);
                }
                else {
                    Toast.makeCustomErrorToast(context,context.getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                utils.goneProgress(context,progressBar);
                Toast.makeCustomErrorToast(context,context.getString(R.string.please_check_internet));

            }
        });
    }
}
