/*
 * Inflates search_result_row for each string and writes the string into its resultName text. The
 * adapter holds the caller's list reference rather than a copy, so changes to that list show after
 * the caller notifies.
 */
package com.ixnonor.crafts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import learn.drawing.tattoos.R;

/** One row per name; setItems swaps in a new list, the caller then notifies. */
public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ViewHolder> {

    private ArrayList<String> items;
    private final Context context;

    public ResultsAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Only the reference changes; RecyclerView does not learn of the new list until the caller
     * calls a notify method.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.resultName);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_result_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This runs only for positions below getItemCount, so a null list never reaches this line.
        holder.name.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return items == null ? 0 : items.size();
    }
}
