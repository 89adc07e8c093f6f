/*
 * Wraps one Gson instance and parses JSON into a given class, read either from a string or from a
 * Reader.
 */
package json;

import com.google.gson.Gson;

import java.io.Reader;

/**
 * Parses JSON into model classes with Gson.
 */
public class GsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(Reader json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
