/*
 * Lists a station's on-demand programs with check marks and toggles a program's favorite state on
 * each tap. The check marks start from isFavorite. The station id travels in an extra, and the
 * list loads on an io thread and is shown on the main thread. Without the list flag, the first tap
 * also closes the screen. The load's subscription is disposed in onDestroy.
 */
package com.calravel.pma.feature.favorites.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.favorites.entity.FavoriteManager;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The station's on-demand programs to choose favorites from, the favorites checked. Opened to add one, it closes on
 * the choice; opened with the list, each tap adds or removes one.
 */
public class FavoriteSelectActivity extends AppCompatActivity {
    /**
     * Keys built by App.keys, shared by starter and onCreate.
     */
    private static final String EXTRA_STATION_ID = App.keys.extra("STATION_ID");
    private static final String EXTRA_WITH_LIST = App.keys.extra("WITH_LIST");

    private Disposable request;

    public static void start(Context context, Station station) {
        context.startActivity(starter(context, station, false));
    }

    public static void startWithList(Context context, Station station) {
        context.startActivity(starter(context, station, true));
    }

    /**
     * Both start methods use this intent; withList decides whether a tap closes the screen.
     */
    private static Intent starter(Context context, Station station, boolean withList) {
        return new Intent(context, FavoriteSelectActivity.class)
                .putExtra(EXTRA_STATION_ID, station.getId())
                .putExtra(EXTRA_WITH_LIST, withList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.favorites_holder_title);
        // A missing extra gives id 0; a station not held in memory ends the screen at once, before
        // any view is set.
        Station station = App.getStationsService().getStationFromMemOrNull(getIntent().getIntExtra(EXTRA_STATION_ID, 0));
        if (station == null) {
            finish();
            return;
        }
        FavoriteManager favorites = App.ctx().model().getFavoriteManger(station);
        ListView list = new ListView(this);
        // An id on the ListView lets the framework save and restore its checked positions.
        list.setId(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setContentView(list);
        // The subscription is kept in request so that onDestroy can dispose it, and no callback
        // then reaches the finished activity.
        request = Single.fromCallable(() -> App.getStationsService().getIndividualOnDemandPrograms(station.getId(), false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(programs -> {
                    list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, programs));
                    // Adapter positions match list positions, so each check mark mirrors
                    // isFavorite for the program at that index.
                    for (int i = 0; i < programs.size(); i++) {
                        list.setItemChecked(i, favorites.isFavorite(programs.get(i)));
                    }
                    list.setOnItemClickListener((parent, view, position, id) -> {
                        // In multiple-choice mode the ListView flips the check mark itself, so
                        // only the stored favorites change here.
                        favorites.toggle(programs.get(position));
                        if (!getIntent().getBooleanExtra(EXTRA_WITH_LIST, false)) {
                            finish();
                        }
                    });
                }, error -> App.toast(R.string.favorites_not_loaded));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // request stays null when onCreate ended early for a missing station.
        if (request != null) {
            request.dispose();
        }
    }
}
