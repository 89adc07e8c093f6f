package viewmodel;

/**
 * A loaded value, or the exception that stopped it from loading.
 */
public class Resource<T> {
    private final T data;
    private final Exception error;

    public Resource(T data, Exception error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public Exception getError() {
        return error;
    }
}
