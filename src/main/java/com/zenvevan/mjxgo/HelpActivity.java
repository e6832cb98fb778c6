/*
 * Shows the help screen layout; its fields hold a fifth of MyApplication.width and half of
 * MyApplication.height, read at construction.
 */
package com.zenvevan.mjxgo;

import android.os.Bundle;

public class HelpActivity extends BaseActivity {
    int itemWidth = MyApplication.width / 5;
    int itemHeight = MyApplication.height / 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
