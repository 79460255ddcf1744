/*
 * Shows a bottom sheet holding a title, a RecyclerView list, a close button, and an optional
 * secondary action and note. Callers configure it through the setters before it is shown.
 * onViewCreated then reads those fields once to wire the list, run the onReady hook and set the
 * texts. All views are found through findCachedViewById, whose map is emptied when the view is
 * destroyed so the next hierarchy is searched afresh. Both buttons end in dismiss(), and the
 * secondary one runs onClear first.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.ViewIds;

public final class BottomDialogFragment extends BottomSheetDialogFragment {
    /**
     * Maps a view id to the View found for it; it is created on the first lookup and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;

    /**
     * onDestroyView calls this after its super call, so no view from an earlier hierarchy is handed out
     * again.
     */
    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private Function1<? super RecyclerView, Unit> onReady;
    /**
     * String resource ids where 0 means unset. A titleRes of 0 makes the dialog dismiss itself, a
     * secondaryTextRes of 0 leaves the secondary text as the layout declares it, and a noteTextRes
     * of 0 hides the note.
     */
    private int titleRes;
    private int secondaryTextRes;
    private int noteTextRes;

    private Function0<Unit> onClear;

    /**
     * Looks a view up once and caches it by id. Returns null without caching when getView() gives no
     * view. A null lookup is cached as null, so the next call searches again.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_bottom_dialog, viewGroup, false);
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
        // A system-recreated instance has lost its setter values, so it closes instead of showing.
        if (titleRes == 0) {
            dismiss();
            return;
        }
        // The layout manager and adapter are attached before onReady runs, so the hook receives a
        // list that is already fully configured.
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.rv_dialog);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_dialog");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(ViewIds.rv_dialog);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rv_dialog");
        recyclerView2.setAdapter(adapter);
        // onReady is optional and receives the same cached RecyclerView, so callers can configure
        // the list further.
        Function1<? super RecyclerView, Unit> function1 = onReady;
        if (function1 != null) {
            RecyclerView recyclerView3 = (RecyclerView) findCachedViewById(ViewIds.rv_dialog);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView3, "rv_dialog");
            function1.invoke(recyclerView3);
        }
        // Rebinds every row once the adapter is attached, in case its data was filled before the
        // view existed.
        RecyclerView.Adapter<RecyclerView.ViewHolder> dialogAdapter = adapter;
        if (dialogAdapter != null) {
            dialogAdapter.notifyDataSetChanged();
        }
        ((TextView) findCachedViewById(ViewIds.tv_title)).setText(titleRes);
        ((ImageButton) findCachedViewById(ViewIds.iv_primary)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The primary button only calls dismiss; no callback runs.
                dismiss();
            }
        });
        // The note stays visible unless noteTextRes is unset.
        int visibility = View.VISIBLE;
        // When secondaryTextRes is 0, tv_secondary's visibility and click handling are never
        // touched here.
        if (secondaryTextRes != 0) {
            TextView textView = (TextView) findCachedViewById(ViewIds.tv_secondary);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_secondary");
            textView.setVisibility(View.VISIBLE);
            ((TextView) findCachedViewById(ViewIds.tv_secondary)).setText(secondaryTextRes);
            ((TextView) findCachedViewById(ViewIds.tv_secondary)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // onClear runs before dismiss, and only when set; clicking without it still calls
                    // dismiss.
                    Function0<Unit> function0 = onClear;
                    if (function0 != null) {
                        function0.invoke();
                    }
                    dismiss();
                }
            });
        }
        // visibility stays VISIBLE from its initial value unless the else branch switches it to
        // GONE, so one setVisibility call covers both cases.
        TextView textView = (TextView) findCachedViewById(ViewIds.tv_note);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_note");
        if (noteTextRes != 0) {
            ((TextView) findCachedViewById(ViewIds.tv_note)).setText(noteTextRes);
        } else {
            visibility = View.GONE;
        }
        textView.setVisibility(visibility);
    }


    /**
     * These setters only store values. They take effect at the next onViewCreated, so they must be
     * called before the dialog is shown.
     */
    public final void setTitleRes(final int titleRes) {
        this.titleRes = titleRes;
    }

    public final void setSecondaryTextRes(final int secondaryTextRes) {
        this.secondaryTextRes = secondaryTextRes;
    }

    public final void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // Rejects null, so a non-null adapter can only be replaced, never cleared. If setAdapter
        // is never called, the RecyclerView receives a null adapter and shows no rows.
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        this.adapter = adapter;
    }

    public final void setOnClear(Function0<Unit> onClear) {
        Intrinsics.checkParameterIsNotNull(onClear, "onClear");
        this.onClear = onClear;
    }

    public final void setOnReady(Function1<? super RecyclerView, Unit> onReady) {
        Intrinsics.checkParameterIsNotNull(onReady, "onReady");
        this.onReady = onReady;
    }
}
