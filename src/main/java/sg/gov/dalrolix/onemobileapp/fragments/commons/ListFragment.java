/*
 * Shows a titled list of Indexable items with vertical dividers and a close icon. It is built
 * through Factory.create from an item list, an ItemCreator that makes row view holders, and an
 * optional click callback. onViewCreated wires the views and attaches a ListAdapter, an inner
 * class that reads the enclosing fragment's items, creator and onItemClick directly. Tapping a row
 * passes its item to onItemClick, while the close icon passes null, so the callback has to accept
 * null.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.model.search.Indexable;
import sg.gov.dalrolix.onemobileapp.ViewIds;

public final class ListFragment<T extends Indexable, S extends ListFragment.ItemViewHolder<T>> extends Fragment {
    /**
     * Maps a view id to the View found for it; it is created on the first lookup and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Read once in onViewCreated, so setTitle must be called before the view is created for the
     * text to show.
     */
    private String title = "";
    /**
     * Set only by the factory and held by reference. A null list yields zero rows and skips
     * binding.
     */
    private List<? extends T> items;
    /**
     * Left null when the fragment is built without the factory, as on system recreation. In that
     * case getCreator throws UninitializedPropertyAccessException as soon as the adapter needs a
     * view type or holder.
     */
    private ItemCreator<S> creator;

    private Function1<? super T, Unit> onItemClick;
    private ListFragment<T,S>.ListAdapter adapter;

    /**
     * Same view cache as the other fragments; onDestroyView clears it after its super call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    /**
     * A single shared factory; newInstance simply delegates to it.
     */
    public static final ListFragment.Factory FACTORY = new ListFragment.Factory();

    public static <Q extends Indexable, P extends ItemViewHolder<Q>> ListFragment<Q, P> newInstance(List<? extends Q> list, ItemCreator<P> itemCreator, Function1<? super Q, Unit> onItemClick) {
        return FACTORY.create(list, itemCreator, onItemClick);
    }

    private ItemCreator<S> getCreator() {
        ItemCreator<S> itemCreator = creator;
        if (itemCreator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCreator");
            throw null;
        }
        return itemCreator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_list, viewGroup, false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        ((ImageView) findCachedViewById(ViewIds.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon reports null through the same callback that rows use for their
                // items, and it does nothing when no callback is set.
                Function1<? super T, Unit> listener = ListFragment.this.onItemClick;
                if (listener != null) {
                    listener.invoke((T) null);
                }
            }
        });
        TextView textView = (TextView) findCachedViewById(ViewIds.tTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tTitle");
        textView.setText(title);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.rvListContent);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvListContent");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedViewById(ViewIds.rvListContent)).addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // A fresh adapter is built for each view, so a recreated view binds the current items.
        adapter = new ListAdapter();
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(ViewIds.rvListContent);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rvListContent");
        recyclerView2.setAdapter(adapter);
    }

    public static final class Factory {
        private Factory() {
        }

        public final <Q extends Indexable, P extends ItemViewHolder<Q>> ListFragment<Q, P> create(List<? extends Q> list, ItemCreator<P> itemCreator, Function1<? super Q, Unit> onItemClick) {
            // items and creator are required. onItemClick may be null, in which case row and close
            // taps do nothing.
            Intrinsics.checkParameterIsNotNull(list, "items");
            Intrinsics.checkParameterIsNotNull(itemCreator, "creator");
            ListFragment<Q, P> listFragment = new ListFragment<>();
            listFragment.items = list;
            listFragment.creator = itemCreator;
            listFragment.onItemClick = onItemClick;
            return listFragment;
        }
    }

    /**
     * Chooses a view type per position and builds the holder for it. The adapter forwards both
     * calls unchanged, so the value returned by getItemViewType for a position arrives later as i
     * in createViewHolder.
     */
    public interface ItemCreator<S extends ItemViewHolder<?>> {
        S createViewHolder(ViewGroup viewGroup, int i);

        int getItemViewType(int i);
    }

    /**
     * The base row holder; bind fills one row from one item. A null view fails at once with a
     * NullPointerException.
     */
    public static abstract class ItemViewHolder<Q> extends RecyclerView.ViewHolder {
        public abstract void bind(Q q);

        public ItemViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    public final class ListAdapter extends RecyclerView.Adapter<S> {

        ListAdapter() {
        }

        @Override
        public S onCreateViewHolder(ViewGroup viewGroup, int i) {
            Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
            // The cast to S is unchecked; the creator must return the holder type this fragment
            // was declared with.
            return (S) getCreator().createViewHolder(viewGroup, i);
        }

        @Override
        public int getItemCount() {
            List<? extends T> list = items;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int i) {
            return getCreator().getItemViewType(i);
        }

        @Override
        public void onBindViewHolder(S s, final int i) {
            Intrinsics.checkParameterIsNotNull(s, "holder");
            List<? extends T> list = items;
            if (list != null) {
                final T item = (T) list.get(i);
                item.getIndex();
                s.bind(item);
                // The listener captures this item, so a recycled holder gets a new listener on
                // each bind and never reports an item it showed earlier.
                s.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Function1<? super T, Unit> listener = onItemClick;
                        if (listener != null) {
                            listener.invoke(item);
                        }
                    }
                });
            }
        }
    }

    /**
     * Rejects null; an empty string shows a blank title.
     */
    public final void setTitle(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        title = str;
    }
}
