package ru.surfstudio.android.easyadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.surfstudio.android.easyadapter.controller.BindableItemController;
import ru.surfstudio.android.easyadapter.holder.BindableViewHolder;

/**
 * Stand-in for the EasyAdapter library's adapter, which the registry doesn't serve: a
 * RecyclerView adapter over an {@link ItemList}, one view type per controller.
 */
public class EasyAdapter extends RecyclerView.Adapter<BindableViewHolder<Object>> {
    private ItemList itemList = new ItemList();
    private final List<BindableItemController<Object, ?>> viewTypes = new ArrayList<>();

    public void setItems(ItemList itemList) {
        this.itemList = itemList;
        for (BindableItemController<Object, ?> controller : itemList.controllers) {
            if (!viewTypes.contains(controller)) {
                viewTypes.add(controller);
            }
        }
        notifyDataSetChanged();
    }

    /** The stand-in lists only the items, so it has no invisible first row to turn on. */
    public void setFirstInvisibleItemEnabled(boolean enabled) {
        if (enabled) throw new UnsupportedOperationException("no invisible first item in this stand-in");
    }

    @Override
    public int getItemCount() {
        return itemList.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.indexOf(itemList.controllers.get(position));
    }

    @Override
    @SuppressWarnings("unchecked")
    public BindableViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        return (BindableViewHolder<Object>) viewTypes.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BindableViewHolder<Object> holder, int position) {
        holder.bind(itemList.items.get(position));
    }
}
