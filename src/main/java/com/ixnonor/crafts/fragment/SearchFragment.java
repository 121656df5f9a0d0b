/*
 * Shows a list of item names that narrows as the user types, keeping each name whose lowercase
 * form contains the lowercase search text. The view and its listeners are built once and reused.
 * Each keystroke rebuilds filteredItems as a new list, passes it to the adapter and toggles the
 * no-results view.
 */
package com.ixnonor.crafts.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.ApiHelper;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.adapter.ResultsAdapter;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

public  class SearchFragment extends Fragment {

    /**
     * Cached across calls so the inflation and setup below run only once per fragment instance.
     */
    View searchView;
    EditText searchBox;
    RecyclerView recyclerView;
    ResultsAdapter resultsAdapter;
    ApiHelper itemStore;
    TextView noResultsView;
    /**
     * filterItems replaces this reference rather than clearing it, so the adapter must be handed
     * the new list after every filter.
     */
    public ArrayList<String> filteredItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        // Reusing the cached view keeps a second adapter and a second TextWatcher from being
        // attached.
        if (searchView == null) {
            searchView = inflater.inflate(R.layout.search_fragment, container, false);
            try{
                // The cast throws if the host is not a MainActivity, and the catch then falls back
                // to a new ApiHelper with null arguments.
                itemStore = ((MainActivity)getActivity()).apiHelper;
                if (itemStore == null)
                    itemStore = new ApiHelper(getActivity(), null, null);
            } catch (Exception e) {
                itemStore = new ApiHelper(getActivity(), null, null);
            }

            recyclerView =  searchView.findViewById(R.id.recyclerView);
            searchBox = searchView.findViewById(R.id.search_box);

            noResultsView = searchView.findViewById(R.id.noresults);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(gridLayoutManager); // set LayoutManager to RecyclerView


            try {
                // Every name contains the empty string, so the list starts with all items.
                filterItems("");
            } catch (Exception e) {
                e.printStackTrace();
            }

            resultsAdapter = new ResultsAdapter(this.filteredItems, getActivity());
            recyclerView.setAdapter(resultsAdapter);

            searchBox.setHint("Search here");
            searchBox.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                    // Abstract Method of TextWatcher Interface.
                    try {
                        // For example, typing "Rose" filters on "rose", which matches "Wild Rose"
                        // but not "Tulip".
                        filterItems(arg0.toString().toLowerCase());
                        // Needed because filterItems built a new list object that the adapter does
                        // not yet hold.
                        resultsAdapter.setItems(filteredItems);
                        resultsAdapter.notifyDataSetChanged();

                        try {
                            if (filteredItems.size() < 1)
                                noResultsView.setVisibility(View.VISIBLE);
                            else
                                noResultsView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        return searchView;
    }

    private void filterItems(String filterText) {
        try {
            // Lowercasing both the filter and each name makes the match case-insensitive.
            String filterLower = filterText.toLowerCase();

            // If reading itemNames throws, the list stays empty. A null filterText throws before
            // this line and leaves the previous list in place.
            filteredItems = new ArrayList<>();
            // Matches keep the order of itemNames, and duplicate names are kept.
            for (String item : ((MainActivity)getActivity()).itemNames) {
                String itemLower = item.toLowerCase();
                if (itemLower.contains(filterLower)) {
                    filteredItems.add(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
