package com.calravel.component;

import android.content.Context;
import android.text.Html;

import com.calravel.rbm.data.Segment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Rows of a program whose episodes are not grouped by date: a segment's title and description. */
public class SingleSegmentAdapter extends MultipleSegmentAdapter {
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("MMM d, yyyy", Locale.US);

    public SingleSegmentAdapter(Context context, int resource, List<Segment> segments) {
        super(context, resource, new ArrayList<Object>(segments));
    }

    @Override
    protected CharSequence subtitle(Segment segment) {
        return Html.fromHtml(segment.getSegmentDescription());
    }
}
