/*
 * Shows a claim type's sub-categories as a searchable list of radio buttons, lets the user pick
 * one, counts how often each sub-category is picked and reports the pick. setData must run before
 * onCreateView, which binds the views, attaches the adapter and search watcher, loads the saved
 * counters and runs the first filter. Each edit to the search text refilters the shared
 * filteredSubCategories list that the adapter reads. A row tap updates the selection and counters,
 * saves the counters through LocalStorage and calls the listener, and the Done view calls the
 * listener too.
 */
package sg.gov.dalrolix.onemobileapp.fragments.otherclaims;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.CategoryCounter;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.OtherClaimSubCategory;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;

public class CategoryFragment extends Fragment {

	@BindView(R.id.eSearch)
	EditText eSearch;
	@BindView(R.id.rvCategory)
	RecyclerView rvCategory;
	@BindView(R.id.tDone)
	TextView tDone;

	private CategoryAdapter adapter;
	private OnCategorySelectedListener listener;
	private List<OtherClaimSubCategory> subCategories;
	/**
	 * Backing list for the adapter; it is cleared and refilled in place and never replaced, so the
	 * adapter always reads the current filter result.
	 */
	private List<OtherClaimSubCategory> filteredSubCategories =
			new ArrayList<OtherClaimSubCategory>();
	/**
	 * Code of the checked row, compared ignoring case; null leaves every row unchecked and is what
	 * the listener gets if nothing was picked.
	 */
	private String selectedSubCategoryCode;
	private String claimCode;
	/**
	 * Pick counts, each keyed by a claim code plus a sub-category code, so one saved list serves
	 * every claim type.
	 */
	private List<CategoryCounter> categoryCounters;

	/**
	 * Call before the view is created: the sub-categories of the claim type, its claim code, the
	 * code picked so far and who hears of the pick.
	 */
	public void setData(List<OtherClaimSubCategory> subCategories, String claimCode,
	                    String selectedSubCategoryCode, OnCategorySelectedListener listener) {
		this.subCategories = subCategories;
		this.claimCode = claimCode;
		this.selectedSubCategoryCode = selectedSubCategoryCode;
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	               Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_bottom_sheet_dialog, container, false);
		ButterKnife.bind(this, view);
		adapter = new CategoryAdapter();
		RecyclerView rvCategory =
				(RecyclerView) view.findViewById(R.id.rvCategory);
		rvCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
		rvCategory.setAdapter(adapter);
		eSearch.addTextChangedListener(new SearchTextWatcher());
		Animation anim = AnimationUtils
				.loadAnimation(getContext(), R.anim.slide_up_animation);
		view.startAnimation(anim);
		// Falls back to an empty list when nothing is saved yet, so the click loop can run and the
		// first pick adds the first entry.
		categoryCounters = LocalStorage.getCategoryCounters();
		if (categoryCounters == null) {
			categoryCounters = new ArrayList<CategoryCounter>();
		}
		// Must run after the adapter is created, because filtering ends with notifyDataSetChanged
		// on it.
		filterSubCategories();
		return view;
	}

	/**
	 * Reports the current selection, which is the code given to setData if the user closes without
	 * picking a row.
	 */
	@OnClick
	public void closeBottomSheetDialog() {
		listener.onCategorySelected(selectedSubCategoryCode);
	}

	private void filterSubCategories() {
		filteredSubCategories.clear();
		// An empty search keeps every sub-category; otherwise the lowercased name must contain the
		// lowercased text, so "med" keeps "Medical" and drops "Dental".
		if (eSearch.getText().length() == 0) {
			filteredSubCategories.addAll(subCategories);
		} else {
			String keyword = eSearch.getText().toString().toLowerCase();
			for (OtherClaimSubCategory subCategory : subCategories) {
				if (subCategory.claimSubCategoryName.toLowerCase()
						.contains(keyword)) {
					filteredSubCategories.add(subCategory);
				}
			}
		}
		// Most frequently used categories first
		Collections.sort(filteredSubCategories, new
				Comparator<OtherClaimSubCategory>() {
					@Override
					public int compare(OtherClaimSubCategory o1, OtherClaimSubCategory o2) {
						return Integer.compare(o2.counter, o1.counter);
					}
				});
		adapter.notifyDataSetChanged();
	}

	class CategoryItemHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.rbCategory)
		RadioButton rbCategory;

		CategoryItemHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	private class CategoryAdapter
			extends RecyclerView.Adapter<CategoryItemHolder> {

		@Override
		public void onBindViewHolder(CategoryItemHolder holder,
		                              int position) {
			final OtherClaimSubCategory category =
					filteredSubCategories.get(position);
			holder.rbCategory.setText(category.claimSubCategoryName);
			// The checked state is set on every bind because holders are recycled, and a reused
			// row would otherwise keep the state of its last category.
			holder.rbCategory.setChecked(selectedSubCategoryCode != null &&
					selectedSubCategoryCode.equalsIgnoreCase(
							category.claimSubCategoryCode));
			// The listener is replaced on each bind so that it captures this row's category.
			holder.rbCategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedSubCategoryCode = category.claimSubCategoryCode;
					boolean found = false;
					// Only the entry whose claim code and category code both match, ignoring case,
					// is incremented.
					for (CategoryCounter categoryCounter :
							categoryCounters) {
						if (categoryCounter.claimCode.equalsIgnoreCase(claimCode)
								&& categoryCounter.categoryCode
								.equalsIgnoreCase(category.claimSubCategoryCode)) {
							categoryCounter.counter++;
							found = true;
							break;
						}
					}
					// A first pick of this pair adds a new counter that is incremented once after
					// construction.
					if (!found) {
						CategoryCounter newCount =
								new CategoryCounter(claimCode, category.claimSubCategoryCode);
						newCount.counter++;
						categoryCounters.add(newCount);
					}
					// The whole list is saved before the listener is called.
					LocalStorage.saveCategoryCounters(categoryCounters);
					closeBottomSheetDialog();
				}
			});
		}

		@Override
		public CategoryItemHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			View itemView = getLayoutInflater().inflate(
					R.layout.item_category, parent, false);
			return new CategoryItemHolder(itemView);
		}

		@Override
		public int getItemCount() {
			return filteredSubCategories.size();
		}
	}

	/**
	 * Only afterTextChanged does work, refiltering once per edit.
	 */
	class SearchTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			filterSubCategories();
		}
	}

	/**
	 * Receives the selected sub-category code, or null when none was ever chosen.
	 */
	public interface OnCategorySelectedListener {
		void onCategorySelected(String categoryCode);
	}
}
