/*
 * Persists the reminder timestamps and read flags through the save and get methods inherited from
 * DefaultSharedPreference, with one key per value. Flags that were never set read as false and
 * times as 0. As a result, lastReadTime returns the later of the two game timestamps, or 0 if
 * neither was ever recorded.
 */
package com.teltarix.kmreader.util.sp.leisuregame;

import com.teltarix.kmreader.util.sp.DefaultSharedPreference;

public class RemindSharedPreference extends DefaultSharedPreference implements IRemindSharedPreference {
    private static final String TAG = RemindSharedPreference.class.getSimpleName();

    /**
     * Values are looked up by these exact strings, so changing one stops get from finding anything
     * saved under the old key.
     */
    private final String FEATURE_GAME_READ_TIME = "feature_game_read_time";
    private final String LEISURE_GAME_READ_TIME = "leisure_game_read_time";

    private final String IS_FEATURE_GAME_READ = "is_feature_game_read";
    private final String IS_LEISURE_GAME_READ = "is_leisure_game_read";

    private final String START_MINE_PAGE_TIME = "start_mine_page_time";

    @Override
    public void updateFeatureGameReadTime(long time) {
        save(FEATURE_GAME_READ_TIME, time);
    }

    @Override
    public void updateLeisureGameReadTime(long time) {
        save(LEISURE_GAME_READ_TIME, time);
    }

    @Override
    public void setFeatureGameReadStatus(boolean isRead) {
        save(IS_FEATURE_GAME_READ, isRead);
    }

    @Override
    public void setLeisureGameReadStatus(boolean isRead) {
        save(IS_LEISURE_GAME_READ, isRead);
    }

    @Override
    public boolean isFeatureGameRead() {
        return get(IS_FEATURE_GAME_READ, false);
    }

    @Override
    public boolean isLeisureGameRead() {
        return get(IS_LEISURE_GAME_READ, false);
    }

    @Override
    public long lastReadTime() {
        long read1 = get(FEATURE_GAME_READ_TIME, 0L);
        long read2 = get(LEISURE_GAME_READ_TIME, 0L);
        // Example: feature time 1000 and leisure time never saved gives max(1000, 0) = 1000.
        return Math.max(read1, read2);
    }
    
    @Override
	public void setStartMinePageTime(long time) {
    	save(START_MINE_PAGE_TIME, time);
	}
    
    @Override
	public long lastStartMinePageTime() {
    	// Returns 0 until setStartMinePageTime has been called once.
    	return get(START_MINE_PAGE_TIME, 0L);
	}

    @Override
    public String getName() {
        return TAG;
    }
}
