/*
 * Callback contract for a camera manager: reports connect and record status codes, and delivers
 * video frames either as a sized buffer or with a fourcc code and frame length.
 */
package com.zenvevan.mInterface;

/**
 * 功能描述：<br>
 * <ul>
 * <li>相机管理器-接口回调监听器</li>
 * </ul>
 */

public interface camera_manage_listener {
    void on_connect(int type);

    void on_record(int type);

    void video_data(byte[] buffer, int width, int height);

    void video_data2(int fourcc, int width, int height, byte[] video_frame, int frame_size);
}
