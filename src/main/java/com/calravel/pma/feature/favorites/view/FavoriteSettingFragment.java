package com.calravel.pma.feature.favorites.view;

import androidx.fragment.app.Fragment;

/** The favorites' settings screen, which MetricsHelper maps by class. */
public class FavoriteSettingFragment extends Fragment {
}
