/*
 * Shows a chat conversation, one row per ChatModel, each row inflated from chat_item. At bind time
 * the message's sender id is compared with the id taken from SessionManager when the adapter was
 * built. A match fills and shows the sender text view; any other sender fills and shows the
 * receiver view. Item ids and view types both equal the row position. The list passed in is used
 * by reference, so the owner must notify the adapter after changing it.
 */
package com.renvarel.hustle.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Models.ChatModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.SessionManager.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder>{

    ArrayList<ChatModel> list = new ArrayList<>();
    Context context;
    /**
     * Id of the current user, read once in the constructor; every message's sender id is compared
     * against it.
     */
    String senderId;

    public ChatAdapter(ArrayList<ChatModel> list, Context context){
        this.context = context;
        this.list = list;
        // Stable ids come from getItemId, which returns the position, so an id follows the row
        // slot rather than the message.
        setHasStableIds(true);
        this.senderId = new SessionManager(context).getId();
    }


    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_item,parent,false);

        return new ChatAdapter.ChatHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatAdapter.ChatHolder holder, int position) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        ChatModel chatMessage = list.get(position);

        // equals is called on the message's sender id, so a message with a null sender id throws
        // here, while a null senderId field sends every message to the receiver branch.
        if (chatMessage.getSenderId().equals(this.senderId)){
            holder.senderView.setVisibility(View.VISIBLE);
            holder.receiverView.setVisibility(View.GONE);
            // Both date views are hidden in both branches, so no time is ever shown.
            holder.senderViewDate.setVisibility(View.GONE);
            holder.receiverViewDate.setVisibility(View.GONE);
            holder.senderView.setText(chatMessage.getMessage());
        }else {
            holder.senderView.setVisibility(View.GONE);
            holder.receiverView.setVisibility(View.VISIBLE);
            holder.senderViewDate.setVisibility(View.GONE);
            holder.receiverViewDate.setVisibility(View.GONE);
            holder.receiverView.setText(chatMessage.getMessage());
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so the RecyclerView never
        // reuses a holder between different positions, though each type inflates the same layout.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ChatHolder extends RecyclerView.ViewHolder{

        public TextView senderView,receiverView,senderViewDate,receiverViewDate;

        public ChatHolder(View itemView) {
            super(itemView);
            senderView = itemView.findViewById(R.id.senderView);
            receiverView = itemView.findViewById(R.id.receiverView);
            senderViewDate = itemView.findViewById(R.id.senderViewDate);
            receiverViewDate = itemView.findViewById(R.id.receiverViewDate);

        }
    }




}
