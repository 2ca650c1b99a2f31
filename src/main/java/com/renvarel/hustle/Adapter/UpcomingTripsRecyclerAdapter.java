/*
 * Lists a customer's scheduled trips, one row per ScheduleRidesDTO, with distance in kilometres,
 * price and currency, source, destination and locale-formatted date and time. The delete button
 * opens a non-cancellable confirmation dialog, and on yes DeleteScheduleTrips sends the trip's id
 * with active set to false. Only a 200 reply removes the trip from the list passed to the
 * constructor and notifies RecyclerView. When the list ends up empty, the screen's hidden layout
 * is made visible. Item ids come from trip ids, so they stay tied to trips as the list shrinks.
 */
package com.renvarel.hustle.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.APIInterfaceForGoogleApis;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiClientForGoogleApis;
import com.renvarel.hustle.Retrofit.ApiModels.ScheduleRidesDTO;
import com.renvarel.hustle.Retrofit.ApiModels.UpcomingRidesDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingTripsRecyclerAdapter extends RecyclerView.Adapter<UpcomingTripsRecyclerHolder> {

    Context context;
    ProgressBar progressBar;
    /**
     * Screen-level view that is revealed once the last scheduled trip is deleted; the adapter only
     * ever makes it visible.
     */
    RelativeLayout relativeLayoutHidden;
    APIInterface apiInterface;
    APIInterfaceForGoogleApis apiInterfaceForGoogleApis;
    private List<ScheduleRidesDTO> list;
    /**
     * At most two fraction digits with trailing zeros dropped: 12.5 stays "12.5" and 3.0 becomes
     * "3".
     */
    DecimalFormat df2 = new DecimalFormat("#.##");
    UpcomingRidesDTO upcomingRidesDTO = null;

    /**
     * Server schedule dates and times are parsed with these English patterns and rewritten with
     * the display ones in the app's current locale.
     */
    final SimpleDateFormat engTimeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
    final SimpleDateFormat engDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    SimpleDateFormat displayTimeFormat;
    SimpleDateFormat displayDateFormat;

    public UpcomingTripsRecyclerAdapter(Context context, List<ScheduleRidesDTO> list, ProgressBar progressBar, RelativeLayout relativeLayoutHidden) {
        this.context = context;
        this.list = list;
        apiInterfaceForGoogleApis = ApiClientForGoogleApis.getClient().create(APIInterfaceForGoogleApis.class);
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        this.progressBar = progressBar;
        this.relativeLayoutHidden = relativeLayoutHidden;
        // Pairs with getItemId, which derives ids from trip ids rather than positions.
        setHasStableIds(true);
        displayTimeFormat = new SimpleDateFormat("h:mm a", utils.getCurrentLocale(context));
        displayDateFormat = new SimpleDateFormat("MM/dd/yyyy", utils.getCurrentLocale(context));
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @NonNull
    @Override
    public UpcomingTripsRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_trips_list_item, parent, false);
        return new UpcomingTripsRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UpcomingTripsRecyclerHolder holder, final int position) {

        final ScheduleRidesDTO currentItem = list.get(position);

        // Distance is stored in metres and shown in kilometres
        holder.distance.setText(df2.format(currentItem.getDistance().doubleValue() / 1000.0).concat(" ".concat(context.getString(R.string.km))));
        holder.date.setText(dateConverter(currentItem.getScheduleDate()));
        // The price arrives as text and is parsed to a double, so "18.499" shows as "18.5"; text
        // that isn't a number makes Double.parseDouble throw NumberFormatException.
        holder.amount.setText(df2.format(Double.parseDouble(currentItem.getPrice())).toString().concat(" " + currentItem.getRideTypeCat().getCurrency().getCode()));
        holder.sourceLocation.setText(currentItem.getSource().getName());
        holder.destinationLocation.setText(currentItem.getDestination().getName());
        // Date and time fall back to the raw server text when it doesn't match the English
        // patterns.
        holder.time.setText(timeConverter(currentItem.getScheduleTime()));

        holder.buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The listener is set on each bind and captures this bind's item, not its position.
        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // setCancelable(false) stops back presses and outside taps from closing the
                // dialog, so only yes or no can dismiss it.
                builder.setMessage(context.getString(R.string.cancel_schedule))
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // On success the deletion removes this trip's entry, at the index
                                // it has then.
                                DeleteScheduleTrips(currentItem);
                            }
                        })
                        .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                // The title is set on the built dialog rather than on the builder, and show must
                // come after create.
                final AlertDialog alert = builder.create();
                alert.setTitle(context.getString(R.string.warning));
                alert.show();
            }
        });
    }

    /**
     * Runs only after the user confirms. It sends a ScheduleRidesDTO holding just the trip id and
     * active=false, shows the shared progress bar, and applies the server's answer in the
     * callback.
     */
    private void DeleteScheduleTrips(final ScheduleRidesDTO currentItem) {
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());
        new UpcomingRidesDTO().setCustomer(customerModel);

        ScheduleRidesDTO scheduleRidesDTO = new ScheduleRidesDTO();
        scheduleRidesDTO.setId(currentItem.getId());
        scheduleRidesDTO.setActive(false);

        utils.visibleProgress(context,progressBar);
        // Token and phone are read from the session for this request, alongside the customer user
        // type.
        apiInterface.deleteScheduleTrip(UserType.Customer.getId(),new SessionManager(context).getToken(),new SessionManager(context).getPhone(),scheduleRidesDTO).enqueue(new Callback<ScheduleRidesDTO>() {
            @Override
            public void onResponse(Call<ScheduleRidesDTO> call, Response<ScheduleRidesDTO> response) {
                // Hidden first, so every reply clears the spinner whatever its code.
                utils.goneProgress(context,progressBar);
                if(response.code() == 200){
                    Toast.makeCustomToast(context,context.getString(R.string.schedule_deleted));

                    // Looked up again because other deletions may have shifted or removed this
                    // trip since its row was bound; -1 means it is no longer in the list.
                    int position = list.indexOf(currentItem);
                    if (position >= 0) {
                        list.remove(position);
                        notifyItemRemoved(position);
                        // Rows after the removed one change position, so they are rebound from
                        // that position onward.
                        notifyItemRangeChanged(position,list.size());
                    }
                    // Also rebinds every row, in addition to the finer notifications above.
                    notifyDataSetChanged();
                    // Checked after the removal, so deleting the last trip reveals the hidden
                    // layout.
                    if(list.isEmpty()){
                        relativeLayoutHidden.setVisibility(View.VISIBLE);
                    }

                }else if(response.code() == 404){
                    // A 404 shows the no-data toast and leaves the list unchanged, as do 401 and
                    // other codes.
                    Toast.makeCustomToast(context,context.getString(R.string.no_data_found));
                }else if(response.code() == 401){
                    utils.handleAuthorization(context);
                }else{
                    Toast.makeCustomToast(context,context.getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(Call<ScheduleRidesDTO> call, Throwable t) {
                // On failure the trip stays in the list.
                utils.goneProgress(context,progressBar);
                Toast.makeCustomErrorToast(context,context.getString(R.string.please_check_internet));
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // The id comes from the trip's own id, so it stays with the trip after a deletion.
        return list.get(position).getId().hashCode();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Parses text such as "3:05 PM" with the English pattern and reformats it in the current
     * locale; text that fails to parse is returned unchanged.
     */
    private String timeConverter(String time) {
        try {
            Date parsedTime = engTimeFormat.parse(time);
            return displayTimeFormat.format(parsedTime);
        } catch (final ParseException e) {
            return time;
        }
    }

    /**
     * Works like timeConverter for MM/dd/yyyy dates, falling back to the raw text on a parse
     * failure.
     */
    private String dateConverter(String date) {
        try {
            Date parsedDate = engDateFormat.parse(date);

            return displayDateFormat.format(parsedDate);
        } catch (final ParseException e) {
            return date;
        }
    }
}
