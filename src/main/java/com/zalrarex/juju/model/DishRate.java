package com.zalrarex.juju.model;

import android.widget.EditText;

/**
 * Holds a rating's id and praise flag, a String et and an EditText eview.
 */
public class DishRate {
    public Long id;
    public String et;
    public EditText eview;
    public Boolean isPraise;
}
