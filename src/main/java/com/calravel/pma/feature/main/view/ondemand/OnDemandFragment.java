/*
 * Lists the on-demand programs of one station in a ListView, and each row opens that program's
 * details. The station is the one named in the arguments when it is in memory, else the
 * live-selected one. The programs load off the main thread, the progress bar hides when the load
 * ends, and the load is disposed along with the view.
 */
package com.calravel.pma.feature.main.view.ondemand;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The on-demand programs of a station (the argument "stationId", else the station chosen for live listening);
 * a program opens its episodes.
 */
public class OnDemandFragment extends Fragment {
    private static final String TAG = "OnDemandFragment";
    /**
     * The program load in flight, kept so onDestroyView can dispose it before its result reaches a
     * destroyed view.
     */
    private Disposable loading;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_on_demand, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Missing arguments or a missing key give 0, which is then looked up like any other id.
        int stationId = getArguments() != null ? getArguments().getInt("stationId") : 0;
        Station argument = App.getStationsService().getStationFromMemOrNull(stationId);
        Station station = argument != null ? argument : App.ctx().model().getLiveSelectedStation();
        ListView list = view.findViewById(R.id.list);
        View progress = view.findViewById(R.id.progress_bar);
        // With no station at all, the list stays empty and only the progress bar is hidden.
        if (station == null) {
            progress.setVisibility(View.GONE);
            return;
        }
        loading = Single
                .fromCallable(() -> App.getStationsService().getIndividualOnDemandPrograms(station.getId(), false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> progress.setVisibility(View.GONE))
                .subscribe(programs -> show(list, station, programs),
                        e -> Log.w(TAG, "Can't load the programs of station " + station.getId(), e));
    }

    private void show(ListView list, Station station, List<Program> programs) {
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, programs));
        // The click reads the list captured here, so position indexes the same programs the
        // adapter shows; the metrics bundle carries the station's id and name to the program
        // screen.
        list.setOnItemClickListener((parent, row, position, id) -> ProgramDetailsActivity.start(requireContext(),
                programs.get(position), new ProgramScreenMetricsBundle(station.getId(), station.getName())));
    }

    @Override
    public void onDestroyView() {
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroyView();
    }
}
