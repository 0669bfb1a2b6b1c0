/*
 * Plain user record with public, directly writable fields, filled either field by field after the
 * empty constructor or all at once.
 */
package com.telrefen.evoke.models;

public class User {
    public String fullName;
    public String email;
    public String phone;
    public String institution;
    public String interest;
    /**
     * This is a long number, and it stays zero when the empty constructor is used.
     */
    public long   createdAt;

    public User() {}

    public User(String fullName, String email, String phone,
                String institution, String interest, long createdAt) {
        this.fullName    = fullName;
        this.email       = email;
        this.phone       = phone;
        this.institution = institution;
        this.interest    = interest;
        this.createdAt   = createdAt;
    }
}
