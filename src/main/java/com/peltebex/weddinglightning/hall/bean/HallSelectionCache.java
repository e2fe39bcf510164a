/*
 * Process-wide singleton that holds a map from String keys to HallDetailSelectedData, so every
 * caller of getInstance reads and writes the same selections.
 */
package com.peltebex.weddinglightning.hall.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择缓存
 */
public class HallSelectionCache {

    /**
     * volatile lets other threads see the fully built instance once the double-checked lock
     * assigns it.
     */
    private volatile static HallSelectionCache instance = null;


    private HallSelectionCache() {
    }

    public static HallSelectionCache getInstance() {
        if (instance == null) {
            synchronized (HallSelectionCache.class) {
                // Rechecked under the lock so two threads that both passed the outer check create
                // only one instance.
                if (instance == null) {
                    instance = new HallSelectionCache();
                }
            }
        }
        return instance;
    }

    /**
     * Entries are never cleared in this class; callers put and remove them directly.
     */
    public Map<String, HallDetailSelectedData> selections = new HashMap<>();
}
