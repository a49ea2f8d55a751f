/*
 * Shows a program's on-demand segments one period at a time (day, week, month or year), or all
 * together when the program's grouping style is SEPARATE. Segments are loaded on an IO thread,
 * either from a direct feed URL or from the stations service for a date range, and merged into one
 * master list. On the main thread, updateScreen picks the current period's share of that list and
 * binds it to the list view. The previous and next buttons move the period and call fetchIfNeeded,
 * which compares the new period with the bounds already loaded and may start a further background
 * load. Only one load runs at a time, because each new load disposes the one before it.
 */
package com.calravel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.google.common.collect.Ordering;
import com.calravel.R;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.MultipleSegmentAdapter;
import com.calravel.component.SingleSegmentAdapter;
import com.calravel.pma.feature.main.data.LiveFeeds;
import com.calravel.pma.feature.main.view.ondemand.ProgramScreenMetricsBundle;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalAdjusters;

public class ProgramDetailsActivity extends Hilt_ProgramDetailsActivity {
    /**
     * Used as the log tag for segment counts and load errors.
     */
    private static final String TAG = "ProgramDetailsActivity";
    /**
     * Intent extra keys shared by start and onCreate, so the two must stay in step.
     */
    private static final String SELECTED_PROGRAM = "selectedProgram";
    private static final String METRICS = "metrics";
    ListView mListView;
    private Program mProgram;
    /**
     * Label for the extra first row that showCurrentSegments adds for DAY programs; it is read
     * from resources in initList.
     */
    private String mPlayAllItem;

    private Button mPrevDateButton;
    private TextView mCurrentDateView;
    private Button mNextDateButton;
    private ProgressBar mProgressBar;
    /**
     * Inclusive first and last day of the period on screen, kept aligned to period boundaries by
     * calculateFirstDayOfDate and calculateLastDay.
     */
    private LocalDate mStartDate;
    private LocalDate mEndDate;
    /**
     * Bounds of the date range already loaded. Each range load widens them, and fetchIfNeeded
     * compares the displayed period against them to decide what to load next.
     */
    private LocalDate mSegmentListStartDate;
    private LocalDate mSegmentListEndDate;

    /**
     * Segments of the displayed period. This is a final list that createDisplayData refills in
     * place, so the click listener, which holds this same instance, always sees the current
     * period.
     */
    private final ArrayList<Segment> mDisplayList = new ArrayList<>(35);
    /**
     * Every loaded segment without duplicates. The range loader sorts it newest first, and the
     * navigation code treats index 0 as the latest and the last index as the earliest. The initial
     * capacity only sizes the backing array.
     */
    private final ArrayList<Segment> mSegmentList = new ArrayList<>(35);
    private final Calendar mLastSegmentDate = Calendar.getInstance();
    private final Calendar mCurrentDate = Calendar.getInstance();
    /**
     * True until the first completed load has been shown; it controls the one-time listener setup
     * and the backward search in updateListView.
     */
    private boolean mFirstPeriod = true;
    private final Map<Date, List<Segment>> mDateSegments = Collections.synchronizedMap(new HashMap<Date, List<Segment>>());
    private View mDatePanelView;
    /**
     * The load in progress, kept so a new load or onDestroy can dispose of it.
     */
    private Disposable currentRequest;
    private ProgramScreenMetricsBundle mProgramScreenMetricsBundle;

    /**
     * Launches the screen for one program; the metrics are sent as a plain Bundle and rebuilt in
     * onCreate.
     */
    public static void start(@NonNull Context ctx, @NonNull Program program, @Nullable ProgramScreenMetricsBundle programScreenMetricsBundle) {
        Intent programActivity = new Intent(ctx, ProgramDetailsActivity.class);
        programActivity.putExtra(SELECTED_PROGRAM, program);
        if (programScreenMetricsBundle != null) {
            programActivity.putExtra(METRICS, programScreenMetricsBundle.getBundle());
        }
        ctx.startActivity(programActivity);
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after super.onCreate, the layout and views are
        // never set up.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_program_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        mProgram = (Program)getIntent().getExtras().get(SELECTED_PROGRAM);
        // A missing metrics extra leaves the field null, which is how start behaves when it is
        // given no metrics.
        mProgramScreenMetricsBundle = Optional.ofNullable(getIntent().getBundleExtra(METRICS))
                .map(ProgramScreenMetricsBundle::new)
                .orElse(null);

        getSupportActionBar().setTitle(mProgram.getTitle());

        mProgressBar = findViewById(R.id.progress_bar);

        // the date panel views must exist before initList uses them
        initDatePanel();

        // initList also starts the first background load.
        initList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Each keystroke filters whatever adapter is currently set, which may be the single or the
        // multiple segment adapter.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Not Implemented
                return false;
            }

            // Returning false on submit lets the SearchView run its default action.
            @Override
            public boolean onQueryTextChange(String newText) {
                ListAdapter adapter = getListAdapter();
                if (adapter != null) {
                    ((Filterable) adapter).getFilter().filter(newText);
                }

                // Returning true marks the text change as handled.
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the pending load stops its callbacks from touching this activity's views after
        // it is destroyed.
        cancelCurrentRequest();
    }


    ListAdapter getListAdapter() {
        return mListView.getAdapter();
    }

    /**
     * Gives the earliest date a backward load may reach: the oldest loaded air date moved back one
     * month (DAY, WEEK), four months (MONTH) or four years (YEAR), then snapped to the start of
     * its period. For SEPARATE it simply moves back one month through calculateFirstDayOfDate. It
     * needs at least one loaded segment, because an empty list makes get(size - 1) throw.
     */
    private LocalDate startDateLimitForEarlierSegments() {
        LocalDate ret = toLocalDate(mSegmentList.get(mSegmentList.size() - 1).getAirDate());
        Program.ProgramGroupingStyle style = mProgram.getGroupingStyle();
        if (style == Program.ProgramGroupingStyle.DAY) {
            ret = ret.minusMonths(1);
        } else if (style == Program.ProgramGroupingStyle.WEEK) {
            ret = ret.minusMonths(1);
        } else if (style == Program.ProgramGroupingStyle.MONTH) {
            ret = ret.minusMonths(4);
        } else if (style == Program.ProgramGroupingStyle.YEAR) {
            ret = ret.minusYears(4);
        }
        ret = calculateFirstDayOfDate(ret, mProgram.getGroupingStyle());
        return ret;
    }

    private LocalDate endDateLimitForLaterSegments() {
        // nothing has aired after the current period
        Program.ProgramGroupingStyle style = mProgram.getGroupingStyle();
        // Snaps today to its period start and then takes that period's last day; for WEEK, today's
        // week ends on Sunday.
        return calculateLastDay(calculateFirstDayOfDate(LocalDate.now(), style), style);
    }

    private void initList() {
        mListView = findViewById(R.id.list);
        showProgress();
        mPlayAllItem = getResources().getString(R.string.play_entire_show);
        // Starts from the period that contains today, for example the current month's first and
        // last day for MONTH.
        mStartDate = LocalDate.now();
        mStartDate = calculateFirstDayOfDate(mStartDate, mProgram.getGroupingStyle());
        mEndDate = calculateLastDay(mStartDate, mProgram.getGroupingStyle());
        // Sets both loaded bounds to a date five years ahead, so the first range load, which
        // begins before it, becomes the new loaded start.
        mSegmentListStartDate = LocalDate.now().plusYears(5);
        mSegmentListEndDate = mSegmentListStartDate;
        // Direct-feed programs load once from their URL and never update the loaded bounds.
        if (mProgram.isDirectFeed() && LangUtils.isNotEmpty(mProgram.getDirectFeedUrl())) {
            reloadSegments(mProgram.getDirectFeedUrl());
        } else {
            // load the segments for the shows; DAY, WEEK and MONTH programs look back one extra month
            LocalDate lookbackStartDate = mStartDate;
            if (mProgram.getGroupingStyle() == Program.ProgramGroupingStyle.DAY
                    || mProgram.getGroupingStyle() == Program.ProgramGroupingStyle.WEEK
                    || mProgram.getGroupingStyle() == Program.ProgramGroupingStyle.MONTH) {
                // For example, a WEEK program whose current week starts on a Monday loads from one
                // month before that Monday up to the coming Sunday.
                lookbackStartDate = mStartDate.minusMonths(1);
            }
            reloadSegments(lookbackStartDate, mEndDate);
        }
    }

    private void reloadSegments(@NonNull String url) {
        reloadWith(() -> loadSegments(url));
    }

    private void reloadSegments(@NonNull LocalDate start, @NonNull LocalDate end) {
        reloadWith(() -> loadSegments(start, end));
    }

    /**
     * The action runs on the IO scheduler and the result arrives on the main thread. While a load
     * is running the progress bar is shown and navigation is disabled, and both are reversed when
     * it ends. Success redraws the screen through updateScreen, and a failure is only logged.
     */
    private void reloadWith(@NonNull Action action) {
        cancelCurrentRequest();
        currentRequest = Completable.fromAction(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> onLoadingStart())
                .doOnTerminate(this::onLoadingFinish)
                .subscribe(this::updateScreen,
                        exception -> Log.i(TAG, "Error loading programs", exception));
    }

    private void cancelCurrentRequest() {
        if (currentRequest != null && !currentRequest.isDisposed()) {
            currentRequest.dispose();
        }
    }

    /**
     * A malformed URL throws here, inside the Completable action, so it reaches the error logger
     * instead of crashing. Duplicates are skipped by equals, and these segments are not sorted.
     */
    private void loadSegments(@NonNull String url) throws MalformedURLException {
        List<Segment> list = LiveFeeds.fetchNews(new URL(url), null, 0, null, null);
        for (Segment segment : list) {
            segment.setProgram(mProgram);
            if (!mSegmentList.contains(segment)) {
                mSegmentList.add(segment);
            }
        }
        Log.i(TAG, "segments size: " + list.size());
    }

    private void loadSegments(@NonNull LocalDate start, @NonNull LocalDate end) {
        // Runs on the IO thread and asks the service for segments between the start of the start
        // day and the start of the end day in the device zone.
        Program program = getStationsService()
                .getOnDemandProgramSegments(mProgram.getId(), toDate(start), toDate(end));
        if (program != null && program.getSegments() != null) {
            Program.ProgramGroupingStyle groupingStyle = program.getGroupingStyle();
            // The grouping style returned with the response replaces the program's style, so every
            // later period calculation follows the server's value.
            mProgram.setGroupingStyle(LangUtils.check(groupingStyle, Program.ProgramGroupingStyle.DAY));
            Log.i(TAG, "segments size: " + program.getSegments().size());
            for (Segment segment : program.getSegments()) {
                segment.setProgram(mProgram);
                // Duplicates are found by comparing ids against each stored segment, so each merge
                // costs incoming times stored comparisons.
                boolean isContain = false;
                for (Segment seg : mSegmentList) {
                    if (segment.getId().compareTo(seg.getId()) == 0) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    mSegmentList.add(segment);
                }
            }
            // Sorts by air date, newest first, and breaks ties by ascending position;
            // fetchIfNeeded and the navigation scans depend on this order.
            Collections.sort(mSegmentList, Ordering
                    .from(ProgramDetailsActivity::compareByAirDate)
                    .compound(ProgramDetailsActivity::compareByPosition));
        }
        // Widens the loaded bounds to cover this request even when the service returned no
        // segments, so an empty range is not requested again.
        if (end.isAfter(mSegmentListEndDate)) {
            mSegmentListEndDate = end;
        }

        if (start.isBefore(mSegmentListStartDate)) {
            mSegmentListStartDate = start;
        }
    }

    private void updateScreen() {
        // Only the first completed load installs the click listener; later loads just refill the
        // list.
        if (mFirstPeriod) {
            initOnClickListener();
            mDateSegments.clear();
        }
        updateListView();
    }

    private void onLoadingFinish() {
        hideProgress();
        setNavigationEnabled(true);
    }

    private void onLoadingStart() {
        showProgress();
        setNavigationEnabled(false);
    }

    private void setNavigationEnabled(boolean isEnabled) {
        setEnableStateForButton(isEnabled, mPrevDateButton);
        setEnableStateForButton(isEnabled, mNextDateButton);
    }

    private void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Matches each segment whose air date formats to the same text as the given date. With "MM
     * yyyy", for example, every segment in the same month and year matches. The result keeps the
     * newest-first order of the master list.
     */
    private ArrayList<Segment> findSegments(DateFormat format, Date date) {
        ArrayList<Segment> found = new ArrayList<>();
        String compareDate = format.format(date);
        for (Segment segment : mSegmentList) {
            String saDate = format.format(segment.getAirDate());
            if (compareDate.equalsIgnoreCase(saDate)) {
                found.add(segment);
            }
        }
        return found;
    }


    /**
     * Rebuilds mDisplayList from mSegmentList for the current mStartDate using only the data
     * already loaded; it never starts a load.
     */
    private void createDisplayData() {
        mDisplayList.clear();

        switch (mProgram.getGroupingStyle()) {
            case DAY:
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                mDisplayList.addAll(findSegments(dayFormat, toDate(mStartDate)));
                break;
            case WEEK:
                ArrayList<Segment> findList = new ArrayList<>();
                for (Segment segment : mSegmentList) {
                    LocalDate date = toLocalDate(segment.getAirDate());

                    // Both ends are inclusive, so segments from Monday through Sunday of the week
                    // are kept.
                    if (!mStartDate.isAfter(date) && !mEndDate.isBefore(date)) {
                        findList.add(segment);
                    }
                }

                mDisplayList.addAll(findList);
                break;
            case MONTH:
                SimpleDateFormat monthFormat = new SimpleDateFormat("MM yyyy");
                mDisplayList.addAll(findSegments(monthFormat, toDate(mStartDate)));
                break;
            case YEAR:
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                mDisplayList.addAll(findSegments(yearFormat, toDate(mStartDate)));
                break;
            case SEPARATE:
            default:
                // SEPARATE ignores the dates and shows every loaded segment.
                mDisplayList.addAll(mSegmentList);
                break;
        }

    }

    private void updateListView() {
        createDisplayData();

        //only on first period
        if (mFirstPeriod) {
            // when we look through the database sometimes we don't have any shows that can be shown for the current period
            // so go back until until we find some that can be shown
            while (LangUtils.isEmpty(mDisplayList) && LangUtils.isNotEmpty(mSegmentList)) {
                // Each pass moves one period back. SEPARATE never enters this loop with segments
                // loaded, because its display list is then the whole non-empty master list.
                switch (mProgram.getGroupingStyle()) {
                    case DAY:
                        mStartDate = mStartDate.minusDays(1);
                        break;
                    case WEEK:
                        mStartDate = mStartDate.minusWeeks(1);
                        break;
                    case MONTH:
                        mStartDate = mStartDate.minusMonths(1);
                        break;
                    case YEAR:
                        mStartDate = mStartDate.minusYears(1);
                        break;
                    case SEPARATE:	
                    default:
                        break;
                }

                mEndDate = calculateLastDay(mStartDate, mProgram.getGroupingStyle());
                createDisplayData();

            }
            // If nothing was loaded at all, no adapter is set, but the first period is still
            // marked as done.
            if (LangUtils.isNotEmpty(mDisplayList) && LangUtils.isNotEmpty(mSegmentList)) {
                if (mProgram.getGroupingStyle() == Program.ProgramGroupingStyle.SEPARATE) {
                    mDatePanelView.setVisibility(View.GONE);
                    showSingleSegments(mDisplayList);
                } else {
                    mDatePanelView.setVisibility(View.VISIBLE);
                    showMultipleSegments(mDisplayList);
                }
            }

            mFirstPeriod = false;
        }

        // SEPARATE already received its single-segment adapter above, and an empty period leaves
        // the current adapter in place.
        if ((mProgram.getGroupingStyle() == Program.ProgramGroupingStyle.SEPARATE) || LangUtils.isEmpty(mDisplayList)) {
            return;
        }

        showCurrentSegments(mDisplayList);
    }

    private void showSingleSegments(List<Segment> segments) {
        mListView.setAdapter(new SingleSegmentAdapter(this, R.layout.item_segment, segments));
    }

    private void showMultipleSegments(List<Segment> lastSegments) {
        // The panel is shown only when the view found is one of the two layout types it is
        // expected to be.
        View datePanel = findViewById(R.id.date_panel);
        if (datePanel instanceof RelativeLayout || datePanel instanceof LinearLayout) {
            datePanel.setVisibility(View.VISIBLE);
        }

        updateDateView();
        showCurrentSegments(lastSegments);
    }


    private void initOnClickListener() {
        // Receives the live mDisplayList, so later periods need no new listener.
        mListView.setOnItemClickListener(new OnDemandPlaylistClickListener(mProgram, mDisplayList, mPlayAllItem,
                mProgramScreenMetricsBundle));
    }

    /**
     * Moves one period back, may start a background load, and otherwise jumps over empty periods
     * to the nearest older period that has segments.
     */
    private void prevButtonTapped() {
        LocalDate startDate = mStartDate;
        switch (mProgram.getGroupingStyle()) {
            case DAY:
                mStartDate = mStartDate.minusDays(1);
                break;
            case WEEK:
                mStartDate = mStartDate.minusWeeks(1);
                break;
            case MONTH:
                mStartDate = mStartDate.minusMonths(1);
                break;
            case YEAR:
                mStartDate = mStartDate.minusYears(1);
                break;
            case SEPARATE:
            default:
                break;
        }
        mEndDate = calculateLastDay(mStartDate, mProgram.getGroupingStyle());

        // fetchIfNeeded returns false when the loaded data already covers this period, and either
        // way it refills mDisplayList from what is loaded.
        if (!fetchIfNeeded(false)) {
            if (LangUtils.isEmpty(mDisplayList)) {
                //let's find the segments have airdate near the current start date
                int segIndex = -1;
                // Because the list is newest first, the first segment whose air date is on or
                // before the new start is the latest one not after it. Its period becomes the new
                // period.
                for (int index = 0; index < mSegmentList.size(); ++index) {
                    Segment segment = mSegmentList.get(index);
                    LocalDate segAirDate = toLocalDate(segment.getAirDate());
                    if (!mStartDate.isBefore(segAirDate)) {
                        segIndex = index;
                        break;
                    }
                }

                if (segIndex >= 0) {
                    Segment nextSegment = mSegmentList.get(segIndex);
                    LocalDate airDate = toLocalDate(nextSegment.getAirDate());
                    mStartDate = calculateFirstDayOfDate(airDate, mProgram.getGroupingStyle());
                } else {
                    // If no older segment is loaded, the period stays where it was.
                    mStartDate = startDate;
                }
            }
        } else if (LangUtils.isEmpty(mDisplayList)) {
            // A load has started but this period is still empty, so the latest loaded segment
            // strictly before the new start is picked by comparison rather than by list order.
            Segment nextSegment = null;
            for (Segment segment : mSegmentList) {
                LocalDate segAirDate = toLocalDate(segment.getAirDate());
                if (!segAirDate.isBefore(mStartDate)) {
                    continue;
                }
                if (nextSegment == null) {
                    nextSegment = segment;
                } else {
                    LocalDate segmentDate = toLocalDate(nextSegment.getAirDate());
                    if (segAirDate.isAfter(segmentDate)) {
                        nextSegment = segment;
                    }
                }
            }

            if (nextSegment != null) {
                mStartDate = calculateFirstDayOfDate(toLocalDate(nextSegment.getAirDate()), mProgram.getGroupingStyle());
            } else {
                mStartDate = startDate;
            }
        }
        // The period end is recomputed because mStartDate may have jumped in either branch above.
        mEndDate = calculateLastDay(mStartDate, mProgram.getGroupingStyle());
        
        createDisplayData();

        updateDateView();
        updateListView();
    }

    /**
     * Moves one period forward, may start a load, and otherwise jumps ahead to the next period
     * that has segments.
     */
    private void nextButtonTapped() {
        LocalDate startDate = mStartDate;
        switch (mProgram.getGroupingStyle()) {
            case DAY:
                mStartDate = mStartDate.plusDays(1);
                break;
            case WEEK:
                mStartDate = mStartDate.plusWeeks(1);
                break;
            case MONTH:
                mStartDate = mStartDate.plusMonths(1);
                break;
            case YEAR:
                mStartDate = mStartDate.plusYears(1);
                break;
            case SEPARATE:
            default:
                break;
        }
        mEndDate = calculateLastDay(mStartDate, mProgram.getGroupingStyle());

        if (!fetchIfNeeded(true)) {
            if (LangUtils.isEmpty(mDisplayList)) {
                int segIndex = -1;
                // Scanning from the oldest end, the first segment whose air date is on or after
                // the new start is the earliest such one.
                for (int index = mSegmentList.size() - 1; index >= 0; --index) {
                    Segment segment = mSegmentList.get(index);
                    LocalDate segAirDate = toLocalDate(segment.getAirDate());
                    if (!mStartDate.isAfter(segAirDate)) {
                        segIndex = index;
                        break;
                    }
                }

                if (segIndex >= 0) {
                    Segment nextSegment = mSegmentList.get(segIndex);
                    LocalDate airDate = toLocalDate(nextSegment.getAirDate());
                    mStartDate = calculateFirstDayOfDate(airDate, mProgram.getGroupingStyle());
                } else {
                    mStartDate = startDate;
                }
            }
        } else if (LangUtils.isEmpty(mDisplayList)) {
            mStartDate = startDate;
        }
        mEndDate = calculateLastDay(mStartDate, mProgram.getGroupingStyle());

        updateDateView();
        updateListView();
    }

    private void initDatePanel() {
        // Both calendars were created at construction time, so this copies the current time.
        mCurrentDate.setTime(this.mLastSegmentDate.getTime());
        mPrevDateButton = findViewById(R.id.button_prev_date);
        mPrevDateButton.getBackground().setColorFilter(this.getResources()
                .getColor(R.color.inactive_navigation_buttons), PorterDuff.Mode.MULTIPLY);
        // The touch listener handles the press tint and turns a release into performClick, which
        // then reaches the click listener below.
        mPrevDateButton.setOnTouchListener(onNavigationButtonTouched);
        mPrevDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevButtonTapped();
            }
        });

        mNextDateButton = findViewById(R.id.button_next_date);
        mNextDateButton.getBackground().setColorFilter(this.getResources()
                .getColor(R.color.inactive_navigation_buttons), PorterDuff.Mode.MULTIPLY);
        mNextDateButton.setOnTouchListener(onNavigationButtonTouched);
        mNextDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextButtonTapped();
            }
        });

        mCurrentDateView = findViewById(R.id.program_date);

        // The same date panel is hidden for SEPARATE programs in updateListView.
        mDatePanelView = findViewById(R.id.date_panel);
    }

    private void setEnableStateForButton(boolean enabled, Button button) {
        button.setEnabled(enabled);
        if (enabled) {
            // The enabled state uses the resting, inactive tint, and the disabled state uses its
            // own tint.
            button.getBackground().setColorFilter(this.getResources().getColor(R.color.inactive_navigation_buttons), PorterDuff.Mode.MULTIPLY);
        } else {
            button.getBackground().setColorFilter(this.getResources().getColor(R.color.disabled_navigation_buttons), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * For DAY programs the play-all label goes before the segments as the first row, so adapter
     * positions are shifted by one for that style.
     */
    private void showCurrentSegments(List<Segment> currentSegments) {
        List<Object> dataSegments = new ArrayList<>();
        if (mProgram.getGroupingStyle() == Program.ProgramGroupingStyle.DAY) {
            dataSegments.add(mPlayAllItem);
        }
        dataSegments.addAll(currentSegments);
        mListView.setAdapter(new MultipleSegmentAdapter(this, R.layout.multiple_segment_item, dataSegments));
    }


    /**
     * Presses are tinted with the active color and releases get the inactive color back. Returning
     * true consumes every event, so the click runs only through performClick on ACTION_UP.
     */
    View.OnTouchListener onNavigationButtonTouched = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Button b = (Button) view;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    b.getBackground().setColorFilter(getResources().getColor(R.color.active_navigation_buttons), PorterDuff.Mode.MULTIPLY);
                    break;

                case MotionEvent.ACTION_UP:
                    b.getBackground().setColorFilter(getResources().getColor(R.color.inactive_navigation_buttons), PorterDuff.Mode.MULTIPLY);
                    view.performClick();
                    break;
            }

            return true;
        }
    };

    /**
     * Called each time we need to change the date display
     * and the visibility of the navigation buttons.
     */
    private void updateDateView() {
        DateFormat format;
        String prefix = "";

        switch (mProgram.getGroupingStyle()) {
            case DAY:
                format = new SimpleDateFormat("EEEE MMM d, yyyy");
                break;
            case WEEK:
                format = new SimpleDateFormat("MMM d, yyyy");
                prefix = "Week of ";
                break;
            case MONTH:
                format = new SimpleDateFormat("MMMM yyyy");
                break;
            case YEAR:
                format = new SimpleDateFormat("yyyy");
                break;
            case SEPARATE:
            default:
                format = new SimpleDateFormat("MMM d, yyyy");
                break;
        }

        if (mCurrentDateView != null) {
            // For example, a WEEK period is shown as "Week of " followed by its Monday in "MMM d,
            // yyyy" form.
            mCurrentDateView.setText(prefix + format.format(toDate(mStartDate)));
        }

        if (mSegmentList.size() > 0) {
            boolean isFound = false;
            for (int index = mSegmentList.size() - 1; index >= 0; --index) {
                Segment segment = mSegmentList.get(index);
                LocalDate segAirDate = toLocalDate(segment.getAirDate());
                // Next stays visible if a loaded segment falls after the displayed period, or if
                // the loaded data ends before today's period does.
                if ((mEndDate.isBefore(segAirDate))
                        && (mStartDate.isBefore(segAirDate))) {
                    isFound = true;
                    break;
                }
            }

            if (mNextDateButton != null) {
                if (isFound || endDateLimitForLaterSegments().isAfter(mSegmentListEndDate)) {
                    mNextDateButton.setVisibility(View.VISIBLE);
                } else {
                    mNextDateButton.setVisibility(View.INVISIBLE);
                }
            }

            isFound = false;
            for (int index = 0; index < mSegmentList.size(); ++index) {
                Segment segment = mSegmentList.get(index);
                LocalDate segAirDate = toLocalDate(segment.getAirDate());
                // Previous stays visible if a loaded segment is older than the period start, or if
                // the backward limit reaches past the loaded start.
                if (mStartDate.isAfter(segAirDate)) {
                    isFound = true;
                    break;
                }
            }

            if (mPrevDateButton != null) {
                if (isFound || startDateLimitForEarlierSegments().isBefore(mSegmentListStartDate)) {
                    mPrevDateButton.setVisibility(View.VISIBLE);
                } else {
                    mPrevDateButton.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // With no segments at all, both buttons are hidden.
            if (mPrevDateButton != null) {
                mPrevDateButton.setVisibility(View.INVISIBLE);
            }

            if (mNextDateButton != null) {
                mNextDateButton.setVisibility(View.INVISIBLE);
            }
        }
    }

        /**
         * Compares the displayed period with the loaded bounds and starts a load for only the part
         * that is missing. Moving forward, a load reaches as far as the end of today's period, and
         * moving back it reaches as far as startDateLimitForEarlierSegments. It returns true when
         * a load was started, and it always refills mDisplayList from the data already loaded. It
         * requires a non-empty mSegmentList.
         */
        private boolean fetchIfNeeded(boolean next) {
            boolean fetchNewData = true;
            LocalDate startDate;
            if (next) {
                startDate = mStartDate;
            } else {
                startDate = startDateLimitForEarlierSegments();
            }
            LocalDate endDate;
            if (next) {
                endDate = endDateLimitForLaterSegments();
            } else {
                endDate = mEndDate;
            }
            Segment earliestSegment = mSegmentList.get(mSegmentList.size() - 1);
            Segment latestSegment = mSegmentList.get(0);
            LocalDate startTime = toLocalDate(earliestSegment.getAirDate());
            LocalDate endTime = toLocalDate(latestSegment.getAirDate());
            // The period extends past both loaded bounds, so the whole range is requested.
            if ((mStartDate.isBefore(mSegmentListStartDate)) && (mEndDate.isAfter(mSegmentListEndDate))) {
                //full data
                reloadSegments(startDate, endDate);
            } else if (((mEndDate.isAfter(mSegmentListEndDate)) && (mStartDate.isAfter(mSegmentListStartDate)) && (mStartDate.isBefore(mSegmentListEndDate)))
                    || (mStartDate.isEqual(mSegmentListEndDate))
                    ) {
                // The period runs past the loaded end, or starts right on it, so loading continues
                // from the loaded end.
                reloadSegments(mSegmentListEndDate, endDate);
            } else if ((mStartDate.isBefore(mSegmentListStartDate))
                    && (!mEndDate.isBefore(mSegmentListStartDate))
                    && (mEndDate.isBefore(mSegmentListEndDate))) {
                // The period starts before the loaded start but ends inside the loaded range, so
                // only the gap before it is requested.
                reloadSegments(startDate, mSegmentListStartDate);
            } else if (mStartDate.isAfter(mSegmentListEndDate)) {
                reloadSegments(mSegmentListEndDate, endDate);
            } else if (mEndDate.isBefore(mSegmentListStartDate)) {
                reloadSegments(startDate, mSegmentListStartDate);
            } else if ((mStartDate.isBefore(startTime))
                    && (mSegmentListStartDate.isAfter(startDateLimitForEarlierSegments()))
                    ) {
                // The period is inside the loaded bounds but older than any loaded segment, and
                // the backward limit has not been reached yet, so a load is tried again.
                reloadSegments(startDate, endDate);
            } else if ((mEndDate.isAfter(endTime))
                    && (mSegmentListEndDate.isBefore(endDateLimitForLaterSegments()))
                    ) {
                // The same check for periods newer than the latest loaded segment, bounded by the
                // end of today's period.
                reloadSegments(startDate, endDate);
            } else {
                fetchNewData = false;
            }

            createDisplayData();

            return fetchNewData;
        }

        /**
         * Returns the inclusive last day of the period that starts at startDate: the same day for
         * DAY, Sunday of the ISO week for WEEK, the month's or year's last day, or one month later
         * for SEPARATE. For example, a Monday with WEEK gives the Sunday six days later.
         */
        public static LocalDate calculateLastDay(@NonNull LocalDate startDate, @NonNull Program.ProgramGroupingStyle groupingStyle) {
            switch (groupingStyle) {
                case DAY:
                    break;
                case WEEK:
                    startDate = startDate.with(ChronoField.DAY_OF_WEEK, 7);
                    break;
                case MONTH:
                    startDate = startDate.with(TemporalAdjusters.lastDayOfMonth());
                    break;
                case YEAR:
                    startDate = startDate.with(TemporalAdjusters.lastDayOfYear());
                    break;
                case SEPARATE:
                    startDate = startDate.plusMonths(1);
                    break;
                default:
                    break;
            }

            return startDate;
        }

        /**
         * Snaps a date back to the start of its period: Monday for WEEK, the 1st for MONTH, and
         * the first day of the year for YEAR. DAY is left as it is, SEPARATE moves back one month,
         * and any other style becomes today. A Thursday with WEEK, for example, moves back three
         * days.
         */
        public static LocalDate calculateFirstDayOfDate(@NonNull LocalDate date, @NonNull Program.ProgramGroupingStyle groupingStyle) {
            switch (groupingStyle) {
                case DAY:
                    break;
                case WEEK:
                    date = date.with(ChronoField.DAY_OF_WEEK, 1);
                    break;
                case MONTH:
                    date = date.with(ChronoField.DAY_OF_MONTH, 1);
                    break;
                case YEAR:
                    date = date.with(ChronoField.DAY_OF_YEAR, 1);
                    break;
                case SEPARATE:
                    date = date.minusMonths(1);
                    break;
                default:
                    date = LocalDate.now();
                    break;
            }

            return date;
        }

        private static int compareByPosition(@Nullable Segment s1, Segment s2) {
            // A null on either side counts as equal, so the sort keeps such pairs in their current
            // order.
            if ((s1 == null) || (s2 == null)) {
                return 0;
            }
            return Integer.valueOf(s1.getPosition()).compareTo(s2.getPosition());
        }

        private static int compareByAirDate(@Nullable Segment s1, @Nullable Segment s2) {
            if ((s1 == null) || (s2 == null)) {
                return 0;
            }
            // The arguments are reversed so the newest air date sorts first.
            return s2.getAirDate().compareTo(s1.getAirDate());
        }

        private static LocalDate toLocalDate(@NonNull Date date) {
            // Takes the calendar day of the instant in the device's default zone.
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()),
                    ZoneId.systemDefault()).toLocalDate();
        }

        private static  Date toDate(LocalDate date) {
            // Converts to midnight at the start of the day in the device zone, so
            // toLocalDate(toDate(d)) gives d again.
            return new Date(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
    }
