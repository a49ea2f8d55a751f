package com.calravel.refactoring.persistence.mem;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values the app keeps in memory while it runs. */
public final class MemoryStorage {
    public static final class Daos {
        /** When each program (by id) was last opened. */
        public static final Map<Integer, Date> programViewDate = new ConcurrentHashMap<>();
    }
}
