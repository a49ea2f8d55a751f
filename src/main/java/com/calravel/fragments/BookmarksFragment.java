package com.calravel.fragments;

import androidx.fragment.app.Fragment;

/** An empty screen that MetricsHelper maps by class. */
public class BookmarksFragment extends Fragment {
}
