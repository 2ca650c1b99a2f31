/*
 * Pairs a numeric duration with its display text; the only constructor takes both, and the boxed
 * Double Value may still be null.
 */
package com.renvarel.hustle.Models;

public class DurationModel {
    Double Value;
    String Text;

    public DurationModel(Double value, String text) {
        Value = value;
        Text = text;
    }

    public Double getValue() {
        return Value;
    }

    public void setValue(Double value) {
        Value = value;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
