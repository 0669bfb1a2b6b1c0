/*
 * Holds a user's identifier, name, institution and interest, set only through the four-argument
 * constructor and read through getters.
 */
package com.telrefen.evoke.models;

public class UserModel {
    private String userId;
    private String fullName;
    private String institution;
    private String interest;

    // Empty constructor
    public UserModel() {}

    // Constructor setting all fields
    public UserModel(String userId, String fullName, String institution, String interest) {
        this.userId = userId;
        this.fullName = fullName;
        this.institution = institution;
        this.interest = interest;
    }

    // Getters
    public String getUserId() { return userId; }
    public String getFullName() { return fullName; }
    public String getInstitution() { return institution; }
    public String getInterest() { return interest; }
}
