/*
 * One chat message between two user ids, with the display name of the sender and a creation time
 * in epoch milliseconds. Recipient and read flag are set by the constructor but have no getters
 * here.
 */
package com.telrefen.evoke.models;

public class MessageModel {
    private String senderId;
    private String recipientId;
    private String sender;
    private String message;
    /**
     * Milliseconds since the epoch. The message adapter formats it as HH:mm.
     */
    private long createdAt;
    private boolean read;

    public MessageModel(String senderId, String recipientId, String sender,
                        String message, long createdAt, boolean read) {
        this.senderId = senderId;
        this.recipientId = recipientId;
        this.sender = sender;
        this.message = message;
        this.createdAt = createdAt;
        this.read = read;
    }

    // Getters
    public String getSenderId() { return senderId; }
    public String getSender() { return sender; }
    public String getMessage() { return message; }
    public long getCreatedAt() { return createdAt; }
}
