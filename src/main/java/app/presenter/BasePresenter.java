package app.presenter;

/**
 * Base of the presenters: holds the attached view, the retained flag and the loading and
 * visibility state.
 */
public abstract class BasePresenter<V> {
    private V view;
    private boolean retained;
    private boolean loading;
    private boolean visible;

    public void attachView(V view) {
        this.view = view;
    }

    protected void bindView(V view) {
        this.view = view;
    }

    /** Drops the view; a retained presenter is kept (e.g. in ObjectCache) by its owner. */
    public void detachView(boolean retainInstance) {
        this.retained = retainInstance;
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void setRetained(boolean retained) {
        this.retained = retained;
    }

    public boolean isRetained() {
        return retained;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        onLoadingChanged(loading);
    }

    public boolean isLoading() {
        return loading;
    }

    public void onLoadingChanged(boolean loading) {
    }

    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
