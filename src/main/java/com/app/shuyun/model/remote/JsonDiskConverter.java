/*
 * Implements the HTTP library's IDiskConverter for its disk cache: load returns null for every
 * stream and type, and writer returns false without writing.
 */
package com.app.shuyun.model.remote;

import com.zhouyou.http.cache.converter.IDiskConverter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public class JsonDiskConverter implements IDiskConverter {

    @Override
    public <T> T load(InputStream source, Type type) {
        return null;
    }

    @Override
    public boolean writer(OutputStream sink, Object object) {
        return false;
    }
}
