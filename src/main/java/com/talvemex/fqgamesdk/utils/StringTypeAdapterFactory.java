/*
 * Gson factory giving StringTypeAdapter for String and null for other types, so Gson moves on to
 * its next factory.
 */
package com.talvemex.fqgamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        return type.getRawType() != String.class ? null : (TypeAdapter<T>) new StringTypeAdapter();
    }
}
