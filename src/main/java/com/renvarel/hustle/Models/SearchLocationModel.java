package com.renvarel.hustle.Models;

/**
 * One place prediction shown in the search list: the place id, its full text and the secondary
 * (address) text.
 */
public class SearchLocationModel {

    String id;
    String fulltext;
    String secondryText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFulltext() {
        return fulltext;
    }

    public void setFulltext(String fulltext) {
        this.fulltext = fulltext;
    }

    public String getSecondryText() {
        return secondryText;
    }

    public void setSecondryText(String secondryText) {
        this.secondryText = secondryText;
    }
}
