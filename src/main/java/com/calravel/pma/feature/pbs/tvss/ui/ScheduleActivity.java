package com.calravel.pma.feature.pbs.tvss.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The PBS TV schedule screen; MetricsHelper names it by its class. It shows nothing of its own. */
public class ScheduleActivity extends AppCompatActivity {
}
