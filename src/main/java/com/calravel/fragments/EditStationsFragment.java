package com.calravel.fragments;

import androidx.fragment.app.Fragment;

/** An empty screen that the menu names by class. */
public class EditStationsFragment extends Fragment {
}
