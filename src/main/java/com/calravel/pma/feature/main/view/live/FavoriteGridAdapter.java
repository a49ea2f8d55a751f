/*
 * Shows a horizontal strip of favorite thumbnails with one extra "add" tile at the end. setItems
 * replaces the list and appends a shared sentinel item, so the last position always gets the add
 * view type and every earlier position gets a thumbnail holder. Both holder kinds size their tile
 * from the Size given to the adapter, add a 5dp margin on each side, and send taps to the
 * listener. A thumbnail reports its bound item; the add tile reports a request to add one. Callers
 * must call setItems and then notify the adapter themselves.
 */
package com.calravel.pma.feature.main.view.live;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.pma.feature.favorites.entity.FavoriteItem;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;
import com.calravel.utils.Size;
import com.calravel.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FavoriteGridAdapter extends RecyclerView.Adapter<FavoriteGridAdapter.Holder> {
    /**
     * Shared sentinel that setItems appends last. AddFavoriteHolder.update ignores its argument,
     * so the null fields and empty Program are never read when it is bound.
     */
    private static final FavoriteItem ITEM_ADD_NEW = new FavoriteItem(
            null, null, new Program(), null, null
    );
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_ADD_NEW = 1;
    private final List<FavoriteItem> mItems;
    private final LayoutInflater mInflater;
    private final OnFavoriteItemSelectedListener mListener;
    private final Size mSize;

    private final Station mStation;

    public FavoriteGridAdapter(LayoutInflater inflater, Station station, Size size, OnFavoriteItemSelectedListener listener) {
        mInflater = inflater;
        mStation = station;
        mItems = new ArrayList<>(10);
        mSize = size;
        mListener = listener;
    }

    public void setItems(Collection<FavoriteItem> items) {
        mItems.clear();
        mItems.addAll(items);
        // The sentinel must stay last because getItemViewType picks the type by position, not by
        // identity. For example, three favorites give a count of 4, and position 3 becomes the add
        // tile. No change is signalled here, so the caller must notify the adapter.
        mItems.add(ITEM_ADD_NEW);
    }

    @NonNull
    @Override
    public FavoriteGridAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only VIEW_TYPE_ITEM gets a thumbnail holder; any other type falls through to the add
        // tile.
        if (viewType == VIEW_TYPE_ITEM) {
            return new FavoriteItemHolder(mInflater, parent, mSize, mListener);
        } else {
            return new AddFavoriteHolder(mInflater, parent, mSize, mListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteGridAdapter.Holder holder, int position) {
        // Both holder kinds receive the item; only the thumbnail holder uses it.
        holder.update(mItems.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Before the first setItems the count is 0, so no position exists and this is never asked.
        return position == getItemCount() - 1 ? VIEW_TYPE_ADD_NEW : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    Station getStation() {
        return mStation;
    }

    public interface OnFavoriteItemSelectedListener {
        void onFavoriteItemSelected(FavoriteItem item);

        void onAddFavoriteSelected();
    }

    public abstract static class Holder extends RecyclerView.ViewHolder {
        protected Holder(LayoutInflater inflater, int layoutRes, ViewGroup parent) {
            super(inflater.inflate(layoutRes, parent, false));
        }

        protected abstract void update(FavoriteItem item);
    }

    private static class FavoriteItemHolder extends Holder implements View.OnClickListener {
        private final OnFavoriteItemSelectedListener mListener;
        private final ImageView mImageView;
        private final TextView mTextView;
        /**
         * Reassigned on every bind because RecyclerView reuses holders; onClick reports whichever
         * item was bound last.
         */
        private FavoriteItem mFavoriteItem;

        FavoriteItemHolder(LayoutInflater inflater, ViewGroup parent, Size size, OnFavoriteItemSelectedListener listener) {
            super(inflater, R.layout.thumbnail, parent);
            mListener = listener;
            final int margin = UiUtils.dp2px(5);
            // The cast holds because inflate() with a RecyclerView parent and attachToRoot false
            // gives the view layout params generated by that RecyclerView.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.height = size.height;
            // The margin is added both inside the width and outside as left and right margins. For
            // example, a 160px width with a 10px margin gives a 180px view spaced 10px from each
            // neighbour.
            lp.width = size.width + margin + margin;
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            mImageView = Ui.findView(itemView, android.R.id.background);
            mTextView = Ui.findView(itemView, android.R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        protected void update(FavoriteItem item) {
            mFavoriteItem = item;
            // ImageLoader loads the thumbnail asynchronously into the reused ImageView, replacing
            // any image from a previous bind.
            ImageLoader.getInstance().displayImage(item.getThumbUrl(), mImageView);
        }

        @Override
        public void onClick(View view) {
            mListener.onFavoriteItemSelected(mFavoriteItem);
        }
    }

    private static class AddFavoriteHolder extends Holder implements View.OnClickListener {
        private final OnFavoriteItemSelectedListener mListener;

        AddFavoriteHolder(LayoutInflater inflater, ViewGroup parent, Size size, OnFavoriteItemSelectedListener listener) {
            super(inflater, R.layout.thumbnail_add_new, parent);
            final int margin = UiUtils.dp2px(5);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.height = size.height;
            lp.width = size.width + margin + margin;
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            mListener = listener;
            createView(itemView, size);
            itemView.setOnClickListener(this);
        }

        /**
         * Styles the add tile relative to its smaller side, all in pixels. For a 400x300 tile: min
         * is 300, icon text is 200px, 300 > 200 so padding is 12px and the label is 14dp. For
         * 300x200: min is 200, which is not above 200, so padding is 5px (200/40) and the label is
         * 10dp.
         */
        public static View createView(View view, Size size) {
            final int minDimension = Math.min(size.width, size.height);

            view.setBackgroundColor(Color.parseColor("#DCDCDC"));
            TextView textViewIcon = Ui.findView(view, android.R.id.icon);
            textViewIcon.setTextColor(Color.parseColor("#B4B4B4"));
            textViewIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, minDimension / 1.5f);

            TextView textViewAddMyFavorites = Ui.findView(view, android.R.id.text1);
            textViewAddMyFavorites.setTextColor(Color.parseColor("#B4B4B4"));
            if (minDimension > 200) {
                int padding = minDimension / 25;
                textViewAddMyFavorites.setPadding(padding, padding, padding, padding);
                textViewAddMyFavorites.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            } else {
                // small thumbnail - smaller padding and text
                int padding = minDimension / 40;
                textViewAddMyFavorites.setPadding(padding, padding, padding, padding);
                textViewAddMyFavorites.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
            }

            return view;
        }

        /**
         * Nothing to bind, because the add tile's look is fixed in the constructor.
         */
        @Override
        protected void update(FavoriteItem item) {
        }

        @Override
        public void onClick(View view) {
            mListener.onAddFavoriteSelected();
        }
    }

}
