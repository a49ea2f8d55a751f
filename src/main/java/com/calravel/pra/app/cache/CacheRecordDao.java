/*
 * Empty class with no members; CacheDatabase hands out new instances of it.
 */
package com.calravel.pra.app.cache;

public class CacheRecordDao {
}
