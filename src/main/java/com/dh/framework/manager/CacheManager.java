/*
 * Holds process-wide string values in one synchronized map, so single gets and puts from different
 * threads are serialized; a key never put reads as null, and putting a key again replaces its
 * value.
 */
package com.dh.framework.manager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory values shared across the SDK.
 */
public final class CacheManager {

    private static final Map<String,String> mCache = Collections.synchronizedMap(new HashMap<String,String>());

    private CacheManager(){

    }

    public static String getString(String key){
        return mCache.get(key);
    }

    public static void putString(String key,String value){
        mCache.put(key,value);
    }
}
