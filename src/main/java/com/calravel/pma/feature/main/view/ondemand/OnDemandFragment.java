package com.calravel.pma.feature.main.view.ondemand;

import androidx.fragment.app.Fragment;

/** Minimal: the on-demand programs screen, named by class (MetricsHelper, navigation); its list is not in the sources yet. */
public class OnDemandFragment extends Fragment {
}
