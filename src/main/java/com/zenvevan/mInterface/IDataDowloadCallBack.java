package com.zenvevan.mInterface;

/**
 * 功能描述：<br>
 * <ul>
 * <li>数据下载进度的回调接口</li>
 * </ul>
 */

public interface IDataDowloadCallBack {
    /**
     * 回调数据下载进度
     */
    void OnDataInfo(int progress);

}
