package com.zenvevan.mInterface;

/**
 * 功能描述：<br>
 * <ul>
 * <li>语言选择，是否展示Pop回调</li>
 * </ul>
 */

public interface IshowPopCallBack {
    /**
     * The meaning and range of item are left to caller and implementer.
     */
    void callShow(int item);
}
