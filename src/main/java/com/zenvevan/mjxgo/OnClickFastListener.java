package com.zenvevan.mjxgo;

import android.view.View;

/**双击快速单击事件
 */

public abstract class OnClickFastListener extends BaseClickListener {
    // 上次点击的时间
    private static long lastClickTime;

    // 执行点击事件的间隔时间，默认900毫秒
    private long DELAY_TIME = 900L;

    /**
     * <p>方法描述：判断是否是快速双击</p>
     * <p>细节描述：</p>
     *
     * @return true 是快速双击
     */
    private boolean isFastDoubleClick() {
        // lastClickTime is static, so an accepted click on any instance blocks clicks on every
        // other instance within the interval.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Dropped clicks do not move lastClickTime, so the window runs from the last accepted
        // click. With clicks at 0, 500 and 950 ms, the 500 ms click is dropped and 950 is
        // accepted. A zero or negative gap is accepted.
        if (0 < timeD && timeD < DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * <p>方法描述：点击事件回调方法</p>
     * <p>细节描述：如果不是快速双击才进行回调</p>
     *
     * @see {@link android.view.View.OnClickListener#onClick(View)}
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            onFastClick(v);
        }
    }

    /**
     * <p>方法描述：快速点击事件回调</p>
     * <p>细节描述：</p>
     *
     * @see {@link android.view.View.OnClickListener#onClick(View)}
     * @param v 被点击的控件
     */
    public abstract void onFastClick(View v);

    /**
     * <p>方法描述：设置最大的点击的响应间距</p>
     * <p>细节描述：</p>
     *
     * @param delayTime 时间间隔，单位毫秒
     * @return 当前监听器
     */
    public OnClickFastListener setLastClickTime(long delayTime) {
        // Sets the interval in milliseconds, not the last click time.
        DELAY_TIME = delayTime;
        return this;
    }
}
