package com.calravel.pma.feature.main.view.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel
import dagger.hilt.android.AndroidEntryPoint

/** The Live screen: the selected station's layouts as a list, loaded again when the station changes. */
@AndroidEntryPoint
class LiveFragment : Hilt_LiveFragment() {
    private val viewModel: LiveFragmentViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            id = R.id.live_list
            layoutManager = LinearLayoutManager(context)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.getStation().observe(viewLifecycleOwner) { station ->
            (view as RecyclerView).adapter = LiveListAdapter(HolderContext(station))
        }
    }

    override fun onResume() {
        super.onResume()
        (view as RecyclerView).adapter?.notifyDataSetChanged()
    }

    companion object {
        /** The token of the tasks that the Live screen's layouts schedule (the PBS grid's highlight). */
        const val SCHEDULER_TOKEN = "LiveFragment"
    }
}
