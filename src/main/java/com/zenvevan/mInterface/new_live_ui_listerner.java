package com.zenvevan.mInterface;

/**
 * 功能描述：<br>
 * <ul>
 * <li>视频播放-录屏-截屏监听器</li>
 * </ul>
 */

public interface new_live_ui_listerner {
    /**
     * Type codes are not defined here; both sides must agree on them.
     */
    void on_record(int type);

    void on_video(int type);
}
