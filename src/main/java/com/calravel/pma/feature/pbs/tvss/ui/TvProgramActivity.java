package com.calravel.pma.feature.pbs.tvss.ui;

import androidx.appcompat.app.AppCompatActivity;

/** A PBS TV programme's screen; MetricsHelper names it by its class. It shows nothing of its own. */
public class TvProgramActivity extends AppCompatActivity {
}
