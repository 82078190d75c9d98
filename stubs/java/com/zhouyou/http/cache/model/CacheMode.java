/*
 * Stand-in for RxEasyHttp's CacheMode (com.zhouyou.http), which no registry serves: the two modes the app uses.
 */
package com.zhouyou.http.cache.model;

/**
 * Only two of the library's modes; RxEasyHttp's CacheMode also has others, such as FIRSTCACHE and
 * ONLYCACHE.
 */
public enum CacheMode {
    /** No cache: nothing is stored or read. */
    NO_CACHE,
    /** The network first; when it fails, the last body stored under the cacheKey. */
    FIRSTREMOTE
}
