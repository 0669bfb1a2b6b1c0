/*
 * Holds one sponsor's company, contact and booth details as text, plus two engagement counts. All
 * of it is readable through getters only, with no setters or constructor to assign it.
 */
package com.telrefen.evoke.models;

public class SponsorModel {
    
    private String companyName;
    private String industry;
    private String packageTier;
    private String contactPerson;
    private String email;
    private String phone;
    private String website;
    private String logo;
    private String booth;
    /**
     * Engagement and booth visits are separate counters, each zero on a fresh instance, and
     * neither is derived from the other.
     */
    private int engagement;
    private int boothVisits;
    
    // Getters
    public String getCompanyName() { return companyName; }
    public String getIndustry() { return industry; }
    public String getPackageTier() { return packageTier; }
    public String getContactPerson() { return contactPerson; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getWebsite() { return website; }
    public String getLogo() { return logo; }
    public String getBooth() { return booth; }
    public int getEngagement() { return engagement; }
    public int getBoothVisits() { return boothVisits; }
}
