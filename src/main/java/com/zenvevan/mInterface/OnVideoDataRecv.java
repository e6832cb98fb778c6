package com.zenvevan.mInterface;

/**
 * 功能描述：<br>
 * <ul>
 * <li>硬解码接口回调</li>
 * </ul>
 */
public interface OnVideoDataRecv {
    /**
     * 回调视频帧数据
     *
     * @param fourcc      视频编码标识符
     * @param width       视频帧的宽度
     * @param height      视频帧的高度
     * @param video_frame 视频帧数据
     * @param frame_size  视频帧大小
     */
    void dataRecv(int fourcc, int width, int height, byte[] video_frame, int frame_size);

    /**
     * 软解码
     */
    void softDecodeDataRecv(byte[] video_frame, int width, int height);
}
