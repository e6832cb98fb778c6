package com.zenvevan.mInterface;

/**
 * 功能描述：<br>
 * <ul>
 * <li>SD卡路径选择提示回调</li>
 * </ul>
 */

public interface ISdcardpathInfoCallBack {
    /**
     * Carries no arguments, so implementers receive only the signal itself.
     */
    void OnPathInfo();
}
