/*
 * Screen that lists the RBM server's stations as tappable rows and saves the tapped one as the
 * primary station. The stations load asynchronously. The subscription is kept in a field so that
 * onDestroy can cancel it. A load failure only shows a no-network toast.
 */
package com.calravel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.rbm.data.Station;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

/** The stations of the RBM server to choose the primary one from (the non-branded build); RESULT_OK once chosen. */
public class AddStationActivity extends BaseActivity {
    private Disposable loading;

    public static Intent getIntentSelectPrimaryStation(Context context) {
        return new Intent(context, AddStationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_station);
        ViewGroup list = findViewById(R.id.stations);
        // Results move to the main thread because the callback adds views. Each station becomes
        // one row, and every row shares the id R.id.station.
        loading = getStationsService().loadAllStations()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stations -> {
                    for (Station station : stations) {
                        TextView row = new TextView(this);
                        row.setId(R.id.station);
                        row.setText(station.getName());
                        // Padding is in pixels, not dp: 24 px above and below each row.
                        row.setPadding(0, 24, 0, 24);
                        row.setOnClickListener(v -> select(station));
                        list.addView(row);
                    }
                }, e -> App.toast(R.string.no_network_description));
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late result from adding rows to a destroyed activity.
        loading.dispose();
        super.onDestroy();
    }

    private void select(Station station) {
        App.getSettings().setPrimaryStationId(station.getId());
        setResult(RESULT_OK);
        finish();
    }
}
