/*
 * Shows the stored favourites as a plain list: onCreateView reads them once from ApiHelper's
 * dataStore and hands them to RecentFavAdapter, so later changes appear only when the view is
 * created again.
 */
package com.ixnonor.crafts.tracking_fragment.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.ApiHelper;

/** The favorite2 page: every stored favourite, drawn with RecentFavAdapter. */
public class FavoriteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView built in code is the fragment's whole view, which is why
        // MainActivityTest can cast the page's view straight to RecyclerView.
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecentFavAdapter(getActivity(), new ApiHelper(getActivity(), null, null).dataStore.getFavorites()));
        return recyclerView;
    }
}
