/*
 * Immutable title and message of one announcement, read by the announcement adapter for its two
 * text views.
 */
package com.telrefen.evoke.models;

public class AnnouncementModel {
    private String title;
    private String message;

    public AnnouncementModel(String title, String message) {
        this.title = title;
        this.message = message;
    }

    // Getters
    public String getTitle() { return title; }
    public String getMessage() { return message; }
}
