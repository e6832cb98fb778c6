package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the AutoLayout library, which no registry serves: scales a view's fixed pixel sizes
 * by the screen's ratio to the design size that the manifest declares as meta-data
 * (design_width, design_height).
 */
public class AutoUtils {

    public static void autoSize(View view) {
        Context context = view.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenW = Math.max(dm.widthPixels, dm.heightPixels);
        int screenH = Math.min(dm.widthPixels, dm.heightPixels);
        int designW = screenW, designH = screenH;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designW = meta.getInt("design_width", screenW);
                designH = meta.getInt("design_height", screenH);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no design size: nothing is scaled
        }
        scale(view, (float) screenW / designW, (float) screenH / designH);
    }

    private static void scale(View view, float sx, float sy) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = Math.round(lp.width * sx);
            }
            if (lp.height > 0) {
                lp.height = Math.round(lp.height * sy);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), sx, sy);
            }
        }
    }
}
