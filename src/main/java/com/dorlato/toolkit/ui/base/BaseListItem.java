package com.dorlato.toolkit.ui.base;

/**
 * A list row of type T that shows data of type D: bind stores the data and hands it to onDataReady.
 */
public abstract class BaseListItem<D, T extends BaseListItem<D, T>> {
    private D data;

    public abstract void onDataReady(D data);

    @SuppressWarnings("unchecked")
    public final T bind(D data) {
        this.data = data;
        onDataReady(data);
        return (T) this;
    }

    public final D getData() {
        return data;
    }
}
