/*
 * Records a complete generic Type at runtime so it can be passed around and compared. An anonymous
 * subclass such as new TypeCapture<List<String>>(){} reads List<String> from its generic
 * superclass, while fromClass and fromType wrap a given type directly. Both paths canonicalize the
 * type with Gson's internal helpers and compute the raw class and hash once.
 */
package typeutil;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeCapture<T> {
    final Type type;
    final Class<? super T> rawType;
    final int hash;

    protected TypeCapture() {
        this.type = extractTypeArgument(this.getClass());
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public static <T> TypeCapture<T> fromClass(Class<T> c) {
        return new TypeCapture<T>(c);
    }

    public static TypeCapture<?> fromType(Type type) {
        return new TypeCapture(type);
    }

    static Type extractTypeArgument(Class<?> clazz) {
        Type superClass = clazz.getGenericSuperclass();
        // A subclass that names TypeCapture without a type argument has a plain Class as its
        // generic superclass, leaving nothing to read, so construction fails.
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        // Reads the first and only type argument.
        return $Gson$Types.canonicalize(((ParameterizedType)superClass)
                .getActualTypeArguments()[0]);
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeCapture &&
                $Gson$Types.equals(this.type, ((TypeCapture)o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }

    TypeCapture(Type type) {
        // checkNotNull rejects a null type before it is canonicalized.
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }
}
