package ru.surfstudio.android.easyadapter.controller;

import android.view.ViewGroup;

import ru.surfstudio.android.easyadapter.holder.BindableViewHolder;

/**
 * Stand-in for the EasyAdapter library's item controller, which the registry doesn't serve: it
 * creates the view holders for one kind of item and names each item's stable id.
 */
public abstract class BindableItemController<T, H extends BindableViewHolder<T>> {
    public abstract H createViewHolder(ViewGroup parent);

    public Object getItemId(T data) {
        return data.hashCode();
    }
}
