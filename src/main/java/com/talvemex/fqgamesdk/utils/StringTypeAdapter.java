/*
 * Gson adapter that writes a null String as "" and reads a JSON null back as "", so every string
 * field appears in output and none comes back null.
 */
package com.talvemex.fqgamesdk.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 字符串为null时按空字符串读写，使请求里每个字段都出现，与签名（null记为""）一致
 */
public class StringTypeAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        // A null value is written as "" rather than JSON null, so the key is never left out.
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        // The null token has to be consumed with nextNull before returning; otherwise the reader
        // stays on it and parsing of the next field fails.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        // Numeric tokens come back in their string form; other non-string tokens, such as
        // booleans, make nextString throw.
        return in.nextString();
    }
}
