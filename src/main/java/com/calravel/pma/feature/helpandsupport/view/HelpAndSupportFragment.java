package com.calravel.pma.feature.helpandsupport.view;

import androidx.fragment.app.Fragment;

/** Minimal: MetricsHelper maps this screen by class; the screen itself is not in the sources yet. */
public class HelpAndSupportFragment extends Fragment {
}
