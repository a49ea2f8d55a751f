package com.calravel.fragments;

import androidx.fragment.app.Fragment;

/** Minimal: the menu names this screen by class; the screen itself is not in the sources yet. */
public class EditStationsFragment extends Fragment {
}
