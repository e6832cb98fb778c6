/*
 * Builds a small focusable popup with a resolution button and a language button, sized from the
 * screen. Tapping either button gives it the selected background, resets the other, and reports
 * index 0 or 1 to the callback set through registerPoplisenner.
 */
package com.zenvevan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zenvevan.mInterface.IshowPopCallBack;
import com.zenvevan.mjxgo.R;

public class PopSet extends PopupWindow {

    private View mView;
    private static final String TAG = "PopSet";

    private IshowPopCallBack mIshowPopCallBack;

    private Button             mResolution;
    private Button             mLanguge;

    @SuppressWarnings("deprecation")
    public PopSet(Activity context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(com.zenvevan.mjxgo.R.layout.view_popset, null);

        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);

        int w = point.x;
        int h = point.y;

        mResolution = mView.findViewById(R.id.resolution);
        // This listener uses mLanguge, which is assigned further down; that works because the
        // field is read only when the button is clicked, after construction.
        mResolution.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mResolution.setBackgroundResource(R.mipmap.popbg_sel);
                mLanguge.setBackgroundResource(R.mipmap.popbg2_nor_);
                // A callback must be registered before the first click, because this call has no
                // null check.
                mIshowPopCallBack.callShow(0);

            }
        });
        mLanguge = mView.findViewById(R.id.languge);

        mLanguge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mResolution.setBackgroundResource(R.mipmap.popbg_nor);

                mLanguge.setBackgroundResource(R.mipmap.popbg2_sel);
                mIshowPopCallBack.callShow(1);
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth((int) (0.115 * w));
        // 设置弹出窗体的高
        this.setHeight((int) (0.172 * h));
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);
    }

    /**
     * Only one callback is held, so each call replaces the previous one.
     */
    public void registerPoplisenner(IshowPopCallBack call) {
        mIshowPopCallBack = call;
    }

    public View getResolutionbtn() {
        return mResolution;
    }

    public Button getLanguge() {
        return mLanguge;
    }
}
