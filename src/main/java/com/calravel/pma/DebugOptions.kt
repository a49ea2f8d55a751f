/*
 * Switches the app between live data and canned XML responses read from the app's assets, using
 * compile-time flags and loaders. Every loader gets the context through App.ctx()!!, so it throws
 * until the application context exists. The schedule loader picks one of three files by the
 * requested day's offset from today, then runs the normal post-parsing stage.
 */
package com.calravel.pma

import android.content.Context
import android.content.res.AssetManager
import android.util.Log
import com.calravel.App
import com.calravel.commons.serialization.SerDes
import com.calravel.rbm.api.StationGroupResponseConverter
import com.calravel.rbm.data.DateOfSchedule
import com.calravel.rbm.data.Schedule
import com.calravel.rbm.data.Station
import com.calravel.rbm.impl.ScheduleList
import com.calravel.rbm.impl.applySchedulesPostParsingStage
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import kotlin.jvm.JvmStatic
import org.xml.sax.InputSource

object DebugOptions {
	const val useSchedulesSnapshot = false
	const val useStationGroupSnapshot = false

	internal fun loadStationGroupSnapshot(): List<Station> {
		val ctx = App.ctx()!!
		return StationGroupResponseConverter
			.deserializeXml(loadFileFromAssets(ctx, "debug/response/snapshot/station_group_586.staging.221207.xml"))
	}

	private fun loadFileFromAssets(context: Context, filePath: String): String {
		Log.d("Debug", "Load file from assets: $filePath")
		// The whole file is read into one string, and use closes the reader afterwards.
		return context.assets.open(filePath, AssetManager.ACCESS_BUFFER)
			.bufferedReader()
			.use { it.readText() }
	}

	internal fun loadScheduleSnapshot(date: Date): List<Schedule> {
		val selectedDate = DateOfSchedule(date.toInstant().atZone(ZoneId.of("US/Eastern")))

		// Today is taken in the selected date's zone, so both day-of-year values are comparable.
		val today = ZonedDateTime.now(selectedDate.toZonedDateTime().zone).dayOfYear

		// Only day-of-year is compared, so across a year boundary nothing matches and error is
		// thrown; for example, today 100 and selected 99 picks the yesterday file.
		val fileNameSuffix = when {
			isYesterday(selectedDate, today) -> "20221206"
			isToday(selectedDate, today) ->  "20221207"
			isTomorrow(selectedDate, today) -> "20221208"

			else -> error("Unsupported range")
		}

		val ctx = App.ctx()!!
		val fileContent =
			loadFileFromAssets(
				ctx,
				"debug/response/snapshot/schedules_14_$fileNameSuffix.staging.221207.xml"
			)

		// apply lets the post-parsing stage change the parsed list in place, and the list itself
		// is returned.
		return SerDes.XML.get().deserialize(fileContent, ScheduleList::class.java).list.apply {

			applySchedulesPostParsingStage(this, date)
		}

	}



	private fun isYesterday(selectedDate: DateOfSchedule, today: Int) =
		selectedDate.toZonedDateTime().dayOfYear == today - 1

	private fun isToday(selectedDate: DateOfSchedule, today: Int) =
		selectedDate.toZonedDateTime().dayOfYear == today

	private fun isTomorrow(selectedDate: DateOfSchedule, today: Int) =
		selectedDate.toZonedDateTime().dayOfYear == today + 1


	const val useRiverNprSnapshot = false

	@JvmStatic
	fun loadRiverNprSnapshot(): InputSource = App.ctx()!!.assets
		.open("debug/response/snapshot/river.npr.221129.xml", AssetManager.ACCESS_STREAMING)
		.let(::InputSource)

	const val disableRegistration = false
}
