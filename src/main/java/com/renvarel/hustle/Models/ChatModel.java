package com.renvarel.hustle.Models;

/**
 * One chat message as it is stored in the realtime database under chat/<from>/<to>. The getters
 * give the stored keys: senderId, receipentId, message and date. date is the server time
 * placeholder when written and the stored time when read back.
 */
public class ChatModel {

    String senderId;
    String receipentId;
    String message;
    Object date;

    public ChatModel(String senderId, String receipentId, String message, Object date) {
        this.senderId = senderId;
        this.receipentId = receipentId;
        this.message = message;
        this.date = date;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getReceipentId() {
        return receipentId;
    }

    public String getMessage() {
        return message;
    }

    public Object getDate() {
        return date;
    }
}
