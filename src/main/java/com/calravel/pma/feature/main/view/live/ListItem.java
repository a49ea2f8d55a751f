package com.calravel.pma.feature.main.view.live;

/** An item of the Live list. */
public class ListItem<T> {
    private final T value;

    public ListItem(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
