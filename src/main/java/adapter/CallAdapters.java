/*
 * Builds one Retrofit converter factory. Request bodies and most response bodies go through Gson,
 * but a response declared as Retrofit's Response type becomes a successful Response that wraps the
 * raw body text. All three public methods build a fresh factory in the same way.
 */
package adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The factory the Retrofit services are built with: JSON bodies through Gson. A body declared as
 * Response&lt;String&gt; (a raw result the caller reads itself) is the body text.
 */
public final class CallAdapters {

    private CallAdapters() {
    }

    public static Converter.Factory create() {
        // One Gson factory is made per create call, and both converters below share it.
        final Converter.Factory gson = GsonConverterFactory.create();
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                // getRawType drops the type arguments, so any Response<...> declaration matches
                // here. The whole body is read as a string and wrapped without Gson ever parsing
                // it.
                if (getRawType(type) == Response.class) {
                    return body -> Response.success(body.string());
                }
                return gson.responseBodyConverter(type, annotations, retrofit);
            }

            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            }
        };
    }

    public static Converter.Factory createFactory() {
        return create();
    }

    public static Converter.Factory createAdapterFactory() {
        return create();
    }
}
