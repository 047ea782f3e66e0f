/*
 * Builds the search form, with a free-text query, a year chooser, a country chooser and a
 * gold-award checkbox, and turns it into a search run by SearchResultFragment. The country list
 * comes in through the fragment arguments, and the selectable years come from the database: all
 * years when online, archived years only when offline. All choices are collected in one shared
 * SearchParams object, which onResume creates if needed and writes back into the widgets. When the
 * layout has an entries container, results are shown beside the form in an embedded fragment;
 * otherwise each search opens SearchResultActivity. Offline searching is blocked by a dialog when
 * no archived years exist.
 */
package de.brarilin.awards.view.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Country;
import de.brarilin.awards.model.SearchParams;
import de.brarilin.awards.utils.DeviceHelper;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.activities_new.SearchResultActivity;
import de.brarilin.awards.view.custom.FrutigerButton;
import de.brarilin.awards.view.custom.FrutigerEditText;
import de.brarilin.awards.view.dialogs.CountryChooserDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to search the award entries
 */
public class SearchFragment extends BaseWrapperFrament implements View.OnClickListener, CountryChooserDialog.OnCountryChooserListener {
    private static final String TAG = SearchFragment.class.getSimpleName();

    // Arguments
    private static final String ARGUMENT_EXCHANGE_COUNTRY_LIST = "argument.exchange.country.list";

    // Widgets
    private RelativeLayout mButtonYear;
    /**
     * Tapped to open the CountryChooserDialog; this fragment receives the choice through
     * onCountryClick.
     */
    private RelativeLayout mButtonCountry;
    private TextView mYearTextView;
    private TextView mCountryTextView;
    private FrutigerButton mButtonSearch;
    private FrutigerEditText mInputText;
    private CheckBox mCheckBoxGoldAward;

    /**
     * Country list read from the arguments in onCreate; the country chooser does nothing while it
     * is null.
     */
    private List<Country> mCountries;
    /**
     * Years offered by the year chooser, fixed in onCreate from the online state at that moment.
     */
    private List<Integer> mYears;
    /**
     * Holds every current choice of the form; created lazily in onResume and handed to each
     * results fragment or activity.
     */
    private SearchParams mSearchParams;
    /**
     * Present only in layouts that show results next to the form; null means results open in a
     * separate activity.
     */
    private RelativeLayout mEntriesContainer;
    private SearchResultFragment mSearchResultFragment;

    public static SearchFragment newInstance(List<Country> countryList) {
        SearchFragment fragment = new SearchFragment();

        // Provide arguments to the fragment
        Bundle arguments = new Bundle();
        // The list is copied into an ArrayList because putParcelableArrayList needs that type.
        arguments.putParcelableArrayList(ARGUMENT_EXCHANGE_COUNTRY_LIST, new ArrayList<Country>(countryList));
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve arguments
        mCountries = getArguments().getParcelableArrayList(ARGUMENT_EXCHANGE_COUNTRY_LIST);

        // Get the years (only the archived ones when offline)
        if (DeviceHelper.isOnline(getActivity())) {
            // Online searches may cover every known year.
            mYears = DatabaseHelper.getInstance(getActivity()).getAllYears();
        } else {
            // Offline, only archived years can be searched locally, so only those are offered.
            mYears = DatabaseHelper.getInstance(getActivity()).getAllArchivedYears();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        // Set the reference to the widgets
        mInputText = (FrutigerEditText) view.findViewById(R.id.theInput);
        mButtonSearch = (FrutigerButton) view.findViewById(R.id.btnSearch);
        mButtonYear = (RelativeLayout) view.findViewById(R.id.btnYear);
        mButtonCountry = (RelativeLayout) view.findViewById(R.id.btnCountry);
        mCheckBoxGoldAward = (CheckBox) view.findViewById(R.id.theGoldAwardCheckBox);
        mYearTextView = (TextView) view.findViewById(R.id.theYearText);
        mCountryTextView = (TextView) view.findViewById(R.id.theCountryText);

        // Add the listeners
        mButtonSearch.setOnClickListener(this);
        mButtonYear.setOnClickListener(this);
        mButtonCountry.setOnClickListener(this);

        mInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Hide the keyboard when the input loses focus
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mInputText.getWindowToken(), 0);
                }

            }
        });

        mEntriesContainer = (RelativeLayout) view.findViewById(R.id.theEntriesContainer);
        if (mEntriesContainer != null) {
            int displayW = AppSettings.getScreenWidthPx(this.getActivity());
            // The results pane takes two thirds of the screen width; for example, 1200 px gives
            // (int)(1200 * 0.66f) = 792 px.
            mEntriesContainer.getLayoutParams().width = (int) (displayW * 0.66f);

            // Keeps the existing results fragment when the view is rebuilt. On first creation
            // mSearchParams is still null, because onResume creates it later, so the embedded
            // fragment starts without parameters and only hides its progress bar.
            if (mSearchResultFragment == null) {
                mSearchResultFragment = SearchResultFragment.newInstance(mSearchParams);
            }
            startFragment(mSearchResultFragment, R.id.theEntriesContainer);
        }

        // Show the hint if it is in offline mode
        if (!DeviceHelper.isOnline(getActivity())) {
            // Warns at once when offline with nothing archived, since no search could return local
            // results.
            if (DatabaseHelper.getInstance(getActivity()).getAllArchivedYears().size() == 0) {
                showNoArchivedYearsDialog(R.string.search_popup_local_content);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Moving focus to the search button takes it away from the text input, whose focus
        // listener then hides the keyboard.
        mButtonSearch.setFocusable(true);
        mButtonSearch.setFocusableInTouchMode(true);
        mButtonSearch.requestFocus();

        // Perform the actionbar changes
        if (getIFActivity() != null) {
            getIFActivity().setActionbarTitle(getResources().getString(R.string.search));
            getIFActivity().hideActionbarButtons();
        }

        // Initialise the searchparams
        if (mSearchParams == null) {
            mSearchParams = new SearchParams();
        }

        // Load the search parameters
        if (mSearchParams.getSearchString() != null) {
            mInputText.setText(mSearchParams.getSearchString());
        }
        // With no stored country, or with no stored year below, the label shows the "all" text
        // that also stands for "no filter".
        if (mSearchParams.getmCountryLong() != null) {
            mCountryTextView.setText(mSearchParams.getmCountryLong());
        } else {
            mCountryTextView.setText(getActivity().getResources().getString(R.string.search_all));
        }
        if (mSearchParams.getYear() != null) {
            mYearTextView.setText(mSearchParams.getYear().toString());
        } else {
            mYearTextView.setText(getActivity().getResources().getString(R.string.search_all));
        }
        if (mSearchParams.isGoldAward() != null) {
            mCheckBoxGoldAward.setChecked(mSearchParams.isGoldAward());
        }

        // Track the screen
        TrackingHelper.trackScreen(getActivity(), TrackingHelper.Screen.SEARCH);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing focus fires the input's focus listener, so the keyboard is hidden before the
        // fragment leaves the screen.
        mInputText.clearFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btnSearch:
            mInputText.clearFocus();

            // Offline with no archived years, the search is refused with a dialog; in every other
            // case it runs.
            if (!DeviceHelper.isOnline(getActivity())) {
                if (DatabaseHelper.getInstance(getActivity()).getAllArchivedYears().size() == 0) {
                    showNoArchivedYearsDialog(R.string.search_popup_offline);
                } else {
                    performSearch();
                }
            } else {
                performSearch();
            }

            break;

        case R.id.btnYear:
            showYearChooser();
            break;

        case R.id.btnCountry:
            showCountryChooser();
            break;

        default:
            // Only the three views registered in onCreateView use this listener, so any other id
            // is treated as a programming error.
            throw new RuntimeException("Unknown/Unhandled view click.");
        }
    }

    private void showYearChooser() {
        // Index 0 holds the "all" label, so index i maps to mYears.get(i - 1). For example, two
        // stored years give a three-item list, and picking item 2 selects mYears.get(1).
        String[] years = new String[mYears.size() + 1];
        years[0] = getActivity().getResources().getString(R.string.search_all);
        for (int i = 1; i <= mYears.size(); i++) {
            years[i] = (mYears.get(i - 1)).toString();
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle(getActivity().getResources().getString(R.string.search_dialog_year));
        alertDialogBuilder.setItems(years, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String choose = years[which];

                // The first item clears the year filter instead of parsing the label as a number.
                if (which == 0) {
                    mSearchParams.setYear(null);
                } else {
                    mSearchParams.setYear(Integer.valueOf(choose));
                }

                mYearTextView.setText(choose);
            }
        }).show();
    }

    private void showCountryChooser() {
        if (mCountries != null) {
            CountryChooserDialog ccd = new CountryChooserDialog(getActivity());
            ccd.setCountryList(mCountries);
            ccd.setOnCountryChooserListener(this);
            ccd.show();
        }
    }

    private void performSearch() {
        // Copies the widget state into the parameters just before searching, so typed text and the
        // checkbox count even if onResume never reloaded them.
        if (mInputText.getText() != null) {
            mSearchParams.setSearchString(mInputText.getText().toString());
        }
        // The language code comes from the app settings and falls back to "en" when none is
        // stored.
        mSearchParams.setLang(AppSettings.getString(getActivity(), "app.language.code", "en"));
        mSearchParams.setGoldAward(mCheckBoxGoldAward.isChecked());
        // The results fragment pages on this same object, so each search starts at page 1 again.
        mSearchParams.setPage(1);

        if (mEntriesContainer != null) {
            // A new results fragment replaces the old one so that it starts a fresh search; the
            // kept instance would skip loading while its list still holds entries.
            mSearchResultFragment = SearchResultFragment.newInstance(mSearchParams);
            startFragment(mSearchResultFragment, R.id.theEntriesContainer);
        } else {
            getIFActivity().startActivity(SearchResultActivity.getIntent(getIFActivity(), mSearchParams));
        }

        // Track the action
        TrackingHelper.trackEvent(getActivity(), TrackingHelper.Category.SEARCH, TrackingHelper.Action.YEAR, mSearchParams.getYear() == null ? "All" : "" + mSearchParams.getYear());
        // An unset year or country is reported as "All", matching the meaning of null in the
        // parameters.
        TrackingHelper.trackEvent(getActivity(), TrackingHelper.Category.SEARCH, TrackingHelper.Action.COUNTRY, mSearchParams.getCountry() == null ? "All" : mSearchParams.getCountry());
        TrackingHelper.trackEvent(getActivity(), TrackingHelper.Category.SEARCH, TrackingHelper.Action.GOLD, mSearchParams.isGoldAward() ? "1" : "0");
        TrackingHelper.trackEvent(getActivity(), TrackingHelper.Category.SEARCH, TrackingHelper.Action.QUERY, mSearchParams.getSearchString());
    }

    /**
     * Shows a message that can only be closed with its OK button, because setCancelable(false)
     * blocks back-press and outside taps.
     */
    private void showNoArchivedYearsDialog(int stringRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(getString(stringRes));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    @Override
    public void onCountryClick(Country country) {
        // The "#" short code is the chooser's "all countries" entry and clears the country filter.
        // The German long name is still stored and shown, uppercased, as the label.
        if (country.getCountryShort().equals("#")) {
            mSearchParams.setCountry(null);
        } else {
            mSearchParams.setCountry(country.getCountryShort());
        }
        mSearchParams.setCountryLong(country.getCountryLongDe());
        mCountryTextView.setText(country.getCountryLongDe().toUpperCase());
    }
}
