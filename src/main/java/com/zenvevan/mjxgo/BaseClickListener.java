/*
 * Click listener whose onClick does nothing, for subclasses to override.
 */
package com.zenvevan.mjxgo;

import android.view.View;

public class BaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
