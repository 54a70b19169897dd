package ru.surfstudio.android.easyadapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.surfstudio.android.easyadapter.controller.BindableItemController;
import ru.surfstudio.android.easyadapter.holder.BindableViewHolder;

/**
 * Stand-in for the EasyAdapter library's item list, which the registry doesn't serve: the items
 * an {@link EasyAdapter} shows, each paired with the controller that draws it.
 */
public class ItemList {
    /** Picks the controller for each item of a mixed list. */
    public interface BindableItemControllerProvider<T> {
        BindableItemController<T, ? extends BindableViewHolder<T>> provide(T data);
    }

    final List<Object> items = new ArrayList<>();
    final List<BindableItemController<Object, ?>> controllers = new ArrayList<>();

    public static ItemList create() {
        return new ItemList();
    }

    public <T> ItemList addAll(Collection<? extends T> data, BindableItemController<T, ?> controller) {
        for (T item : data) {
            add(item, controller);
        }
        return this;
    }

    public <T> ItemList addAll(Collection<? extends T> data, BindableItemControllerProvider<T> provider) {
        for (T item : data) {
            add(item, provider.provide(item));
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private <T> void add(T item, BindableItemController<T, ?> controller) {
        items.add(item);
        controllers.add((BindableItemController<Object, ?>) controller);
    }
}
