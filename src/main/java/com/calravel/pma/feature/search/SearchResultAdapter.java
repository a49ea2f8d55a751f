/*
 * Feeds the search's PagedList into a RecyclerView. PagedListAdapter's getItem may trigger loading
 * of further pages. DIFF compares the old and new lists on a background thread, so only the
 * changed rows rebind.
 */
package com.calravel.pma.feature.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.rbm.data.Segment;

import java.util.Objects;

/** The segments found: each one's title and its program's; a tap goes to the listener. */
public class SearchResultAdapter extends PagedListAdapter<Segment, SearchResultAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(Segment segment);
    }

    private static final DiffUtil.ItemCallback<Segment> DIFF = new DiffUtil.ItemCallback<Segment>() {
        @Override
        public boolean areItemsTheSame(@NonNull Segment oldItem, @NonNull Segment newItem) {
            // Two rows are the same segment when their ids are equal; two null ids also count as
            // equal through Objects.equals.
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Segment oldItem, @NonNull Segment newItem) {
            // A row rebinds only when Segment.equals reports a change.
            return oldItem.equals(newItem);
        }
    };

    /**
     * Must be set before any row is tapped, because the click lambda calls it without a null
     * check.
     */
    private OnItemClickListener onItemClickListener;

    public SearchResultAdapter() {
        super(DIFF);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_segment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Segment segment = getItem(position);
        // A null item is a placeholder for a row whose page is not loaded yet, so binding is
        // skipped.
        if (segment == null) {
            return;
        }
        holder.title.setText(segment.getTitle());
        // A segment without a program shows an empty subtitle, so a recycled row does not keep its
        // old text.
        holder.subtitle.setText(segment.getProgram() == null ? "" : segment.getProgram().getTitle());
        // The field is read at tap time, so replacing the listener later also affects rows already
        // bound.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(segment));
    }

    /**
     * Looks up both text views once per inflated row, so rebinding does not call findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.segment_title);
            subtitle = view.findViewById(R.id.segment_subtitle);
        }
    }
}
