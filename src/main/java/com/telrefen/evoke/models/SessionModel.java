/*
 * Holds one session's details, mostly as text covering schedule, place, people and state, plus an
 * attendee count and a QR flag. It exposes them through getters only.
 */
package com.telrefen.evoke.models;

public class SessionModel {
    
    private String title;
    private String description;
    private String day;
    private String startTime;
    private String endTime;
    private String venue;
    private String speaker;
    private String sponsor;
    /**
     * Capacity is text while attendees is an int, so comparing the two needs capacity parsed
     * first, and a non-numeric value cannot be compared.
     */
    private String capacity;
    private String category;
    private String status;
    private int attendees;
    /**
     * No setter or constructor assigns fields, so a fresh instance reads null strings, zero
     * attendees and false here.
     */
    private boolean qrEnabled;
    
    // Getters
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getDay() { return day; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public String getVenue() { return venue; }
    public String getSpeaker() { return speaker; }
    public String getSponsor() { return sponsor; }
    public String getCapacity() { return capacity; }
    public String getCategory() { return category; }
    public String getStatus() { return status; }
    public int getAttendees() { return attendees; }
    public boolean isQrEnabled() { return qrEnabled; }
}
