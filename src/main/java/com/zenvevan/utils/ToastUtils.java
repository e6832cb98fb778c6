/*
 * Shows msg briefly with Toast.LENGTH_SHORT; showToast is the same call under another name.
 */
package com.zenvevan.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }
}
