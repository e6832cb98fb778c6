/*
 * Builds a focusable popup menu of six display-mode buttons, sized from the screen, and marks the
 * mode stored in shared preferences. The constructor inflates the layout, highlights the saved
 * mode through getmodeSp, sends all button clicks to the caller's listener, and dismisses the
 * popup when a touch is released above the poplayout view. isPlayer decides which preference key
 * is read. showPopupWindow shows the popup below an anchor or closes it if it is already open.
 */
package com.zenvevan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zenvevan.mjxgo.R;
import com.zenvevan.mjxgo.VideoPlayActivity;
import com.zenvevan.utils.LogUtil;
import com.zenvevan.utils.SharedPreferencesUtils;

public class PopMode extends PopupWindow {



    private static final String TAG = "PopMode";

    public Button mOrgpicture;

    public Button mDeploy;

    public Button mVr;

    public Button mFoursplit;
    public Button mSixsplit;
    public Button mCylinder;

    public View   mMenuView;

    public Context mContext;

    private boolean isPlayer = false;

    /**
     * itemsOnClick gets the clicks of all six buttons; isPlayer true reads PLAYER_MODE instead of
     * MODE.
     */
    public PopMode(Activity context, View.OnClickListener itemsOnClick, boolean isPlayer) {
        super(context);
        this.mContext = context;
        this.isPlayer = isPlayer;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(com.zenvevan.mjxgo.R.layout.view_popmode, null);
        Point   point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);
        int w = point.x;
        int h = point.y;
        LogUtil.d(TAG, "w:"+w+"h:"+h,true);


        mOrgpicture = mMenuView.findViewById(R.id.orgpicture);
        mDeploy = mMenuView.findViewById(R.id.deploy);
        mVr = mMenuView.findViewById(R.id.vr);
        mFoursplit = mMenuView.findViewById(R.id.foursplit);
        mSixsplit = mMenuView.findViewById(R.id.sixsplit);
        mCylinder = mMenuView.findViewById(R.id.cylinder);

        // This must follow the findViewById calls, because getmodeSp sets backgrounds on those
        // buttons.
        getmodeSp();
        // 设置按钮监听
        mOrgpicture.setOnClickListener(itemsOnClick);
        mDeploy.setOnClickListener(itemsOnClick);
        mVr.setOnClickListener(itemsOnClick);
        mFoursplit.setOnClickListener(itemsOnClick);
        mSixsplit.setOnClickListener(itemsOnClick);
        mCylinder.setOnClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth((int) (0.12 * w));
        // 设置弹出窗体的高
        this.setHeight((int) (0.46 * h));
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(com.zenvevan.mjxgo.R.style.AnimationPreview);
        this.setOutsideTouchable(false);

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                
                // A release whose y is above the top of poplayout, e.g. y 20 with top 40, is
                // treated as a tap outside the menu and closes it.
                int height = mMenuView.findViewById(R.id.poplayout).getTop();
                int y = (int) event.getY();
                Log.v("dianji de dong ",height + ":" + y);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y<height){
                        PopMode.this.dismiss();
                    }
                    
                }
                // Returning true consumes every touch on the root view, including touches that do
                // not close the popup.
                return true;
            }
        });

    }

    /**
     * 显示或关闭popWindow
     * 
     */
    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            // Calling this again while the popup is open closes it, so a single button can toggle
            // the menu.
            this.dismiss();
        }
    }

    private void getmodeSp(){
        
        int modesp;
        if(isPlayer){
            // The stored value is cast to Integer; the default of 1 highlights the
            // original-picture button when nothing has been saved.
            modesp =(Integer) SharedPreferencesUtils.getParam(mContext, VideoPlayActivity.PLAYER_MODE, 1);
        }else{
            modesp = (Integer) SharedPreferencesUtils.getParam(mContext, VideoPlayActivity.MODE, 1);
        }
        // Only the button for the saved mode gets a selected background; a value outside 1–6
        // highlights none.
        switch (modesp) {
        case 1: {
            mOrgpicture.setBackgroundResource(R.mipmap.popbg_sel);
            break;
        }
        case 2: {
            mDeploy.setBackgroundResource(R.mipmap.btnbg_sel);
            break;
        }
        case 3: {
            mVr.setBackgroundResource(R.mipmap.btnbg_sel);
            break;
        }
        case 4: {
            mFoursplit.setBackgroundResource(R.mipmap.btnbg_sel);
            break;
        }
        case 5: {
            mSixsplit.setBackgroundResource(R.mipmap.btnbg_sel);
            break;
        }
        case 6: {
            mCylinder.setBackgroundResource(R.mipmap.popbg2_sel);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Returns the same inflated root that was set as the content view.
     */
    public View getView() {
        return mMenuView;
    }
}
