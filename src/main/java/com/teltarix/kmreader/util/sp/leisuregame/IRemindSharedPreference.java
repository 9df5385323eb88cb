/*
 * Declares the stored reminder state for two game entries, each with a display timestamp and a
 * clicked flag, plus a separate stored timestamp for the mine page.
 */
package com.teltarix.kmreader.util.sp.leisuregame;

public interface IRemindSharedPreference {
    /**
     * 记录小游戏提醒展示时间
     */
    void updateLeisureGameReadTime(long time);

    /**
     * 记录特色游戏展示时间
     */
    void updateFeatureGameReadTime(long time);

    /**
     * 设置用户点击状态
     */
    void setLeisureGameReadStatus(boolean isRead);

    void setFeatureGameReadStatus(boolean isRead);

    boolean isFeatureGameRead();

    boolean isLeisureGameRead();

    long lastReadTime();
    
    void setStartMinePageTime(long time);

	long lastStartMinePageTime();
}
