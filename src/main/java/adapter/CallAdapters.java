package adapter;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The factory the Retrofit services are built with: JSON bodies through Gson.
 */
public final class CallAdapters {

    private CallAdapters() {
    }

    public static Converter.Factory create() {
        return GsonConverterFactory.create();
    }

    public static Converter.Factory createFactory() {
        return create();
    }

    public static Converter.Factory createAdapterFactory() {
        return create();
    }
}
