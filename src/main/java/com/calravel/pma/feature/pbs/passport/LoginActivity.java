package com.calravel.pma.feature.pbs.passport;

import androidx.appcompat.app.AppCompatActivity;

/** The PBS Passport account's login screen; MetricsHelper names it by its class. It shows nothing of its own. */
public class LoginActivity extends AppCompatActivity {
}
