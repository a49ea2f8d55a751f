package com.calravel.pma.feature.pbs.tvss.ui;

import androidx.appcompat.app.AppCompatActivity;

/** Minimal: MetricsHelper maps this screen by class; the screen itself is not in the sources yet. */
public class ScheduleActivity extends AppCompatActivity {
}
