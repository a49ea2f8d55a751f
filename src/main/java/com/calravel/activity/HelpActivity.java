package com.calravel.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Minimal: MetricsHelper maps this screen by class; the screen itself is not in the sources yet. */
public class HelpActivity extends AppCompatActivity {
}
