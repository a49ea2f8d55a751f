package com.calravel.component;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calravel.R;
import com.calravel.rbm.data.Segment;

import java.util.List;

/**
 * Rows of a program's episodes: a segment's title and air date, any other item (the "play entire show" row) as its
 * text. ArrayAdapter's filter keeps the rows whose text (a segment's title) has a word starting with the typed text.
 */
public class MultipleSegmentAdapter extends ArrayAdapter<Object> {
    private final int resource;

    public MultipleSegmentAdapter(Context context, int resource, List<Object> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Object item = getItem(position);
        TextView title = row.findViewById(R.id.segment_title);
        TextView subtitle = row.findViewById(R.id.segment_subtitle);
        if (item instanceof Segment) {
            title.setText(((Segment) item).getTitle());
            subtitle.setText(subtitle(((Segment) item)));
        } else {
            title.setText(String.valueOf(item));
            subtitle.setText("");
        }
        return row;
    }

    protected CharSequence subtitle(Segment segment) {
        return segment.getAirDate() == null ? "" : DateFormat.getMediumDateFormat(getContext()).format(segment.getAirDate());
    }
}
