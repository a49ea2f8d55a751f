package com.calravel.activity;

import androidx.appcompat.app.AppCompatActivity;

/** An empty screen that MetricsHelper maps by class. */
public class AboutActivity extends AppCompatActivity {
}
