/*
 * Lazily creates one MutableLiveData per string key and caches it in a singleton map, so every
 * caller that asks for the same key gets the same instance.
 */
package com.quavafen.base.bus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide channels of LiveData, one per key.
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, MutableLiveData<Object>> mBus = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    /**
     * synchronized covers the whole get-then-put on the HashMap, so two threads cannot create two
     * different instances for one key.
     */
    public synchronized MutableLiveData<Object> with(String key) {
        MutableLiveData<Object> liveData = mBus.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            mBus.put(key, liveData);
        }
        return liveData;
    }
}
