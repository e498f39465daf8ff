/*
 * Holds up to 50 string values in a process-wide singleton. An entry expires once ten minutes pass
 * without it being stored or read. get refreshes an entry's access time, and put evicts the entry
 * with the oldest access time when the cache is full, so eviction is least-recently-used. Both
 * maps are static and created only by the private constructor, so getInstance must run before put
 * is called.
 */
package com.allenia.dict.sdk.tool;

import java.util.HashMap;

public class ExpiringCache
{
    /**
     * Ten minutes. get compares against the same value written as a literal.
     */
    private static final long EXPIRE_MS = 600000L;
    private static final int MAX_SIZE = 50;
    /**
     * Maps each key to the last time, in milliseconds, that it was stored or read.
     */
    private static HashMap accessTimes = null;
    private static ExpiringCache instance;
    private static HashMap values = null;

    private ExpiringCache()
    {
        accessTimes = new HashMap();
        values = new HashMap();
    }

    public static ExpiringCache getInstance()
    {
        if (instance == null)
            instance = new ExpiringCache();
        return instance;
    }

    public void clear()
    {
        if (values != null)
            values.clear();
        if (accessTimes != null)
            accessTimes.clear();
    }

    public String get(String key)
    {
        String str;
        if (StringUtil.isEmpty(key))
            str = null;
        else if (values == null)
            str = null;
        else if (StringUtil.isEmpty((String)values.get(key)))
        {
            str = null;
        }
        else if ((accessTimes.get(key) != null) && (600000L + ((Long)accessTimes.get(key)).longValue() < System.currentTimeMillis()))
        {
            values.remove(key);
            accessTimes.remove(key);
            str = null;
        }
        else
        {
            // A successful read restarts the ten-minute window and makes this the most recently
            // used entry.
            accessTimes.put(key, Long.valueOf(System.currentTimeMillis()));
            str = (String)values.get(key);
        }
        return str;
    }

    public void put(String key, String value)
    {
        // An existing key is never overwritten, even with a different value. Empty keys or values
        // are ignored.
        if ((!StringUtil.isEmpty(key)) && (!StringUtil.isEmpty(value)) && (!values.containsKey(key)))
        {
            // 缓存已满时移除最久未访问的条目
            if (values.size() >= 50)
            {
                // Scans every access time to find the smallest. The i == 0 test seeds the minimum
                // with the first key.
                Object[] keys = accessTimes.keySet().toArray();
                Long oldestTime = Long.valueOf(0L);
                String oldestKey = null;
                for (int i = 0; i < keys.length; i++)
                {
                    String currentKey = (String)keys[i];
                    long time = ((Long)accessTimes.get(currentKey)).longValue();
                    if ((i == 0) || (time < oldestTime.longValue()))
                    {
                        oldestTime = Long.valueOf(time);
                        oldestKey = currentKey;
                    }
                }
                values.remove(oldestKey);
                accessTimes.remove(oldestKey);
            }
            values.put(key, value);
            accessTimes.put(key, Long.valueOf(System.currentTimeMillis()));
        }
    }
}
