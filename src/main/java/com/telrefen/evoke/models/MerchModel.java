/*
 * Merchandise item. Every field is a String, including price and stock, so any arithmetic needs
 * parsing first. It has getters for every field but setters only for the id, the stock and the
 * collection point.
 */
package com.telrefen.evoke.models;

public class MerchModel {
    private String merchId;
    private String name;
    private String price;
    private String description;
    private String stock;
    private String collectionPoint;
    private String image;

    // Empty constructor
    public MerchModel() {}

    // Getters
    public String getMerchId() { return merchId; }
    public String getName() { return name; }
    public String getPrice() { return price; }
    public String getDescription() { return description; }
    public String getStock() { return stock; }
    public String getCollectionPoint() { return collectionPoint; }
    public String getImage() { return image; }

    // Setters
    public void setMerchId(String merchId) { this.merchId = merchId; }
    public void setStock(String stock) { this.stock = stock; }
    public void setCollectionPoint(String collectionPoint) { this.collectionPoint = collectionPoint; }
}
