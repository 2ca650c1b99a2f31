package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.DriverModel;

/**
 * A chat message to push to the other side: the message, the driver it goes to, and the sender's
 * id and name. A chat push hands the same fields back as the chat_data extra.
 */
public class ChatNotificationDTO {

    String message;
    DriverModel driver;
    String senderId;
    String senderName;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDriver(DriverModel driver) {
        this.driver = driver;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
