/*
 * Immutable pair of a tile title and a drawable resource id. The feature adapter uses the title to
 * pick the drawer entry.
 */
package com.telrefen.evoke.models;

public class FeatureModel {
    private String title;
    private int icon;

    public FeatureModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    // Getters
    public String getTitle() { return title; }
    public int getIcon() { return icon; }
}
