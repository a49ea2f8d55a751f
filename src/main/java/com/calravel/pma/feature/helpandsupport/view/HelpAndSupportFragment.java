/*
 * Builds a scrollable column of plain text views from help sections. The contact section is filled
 * from the live selected station, and the account section opens account settings. An item's title,
 * and its subtitle when not empty, run the item's action when tapped; section titles have no click
 * action. The sections are rebuilt each time the view is created.
 */
package com.calravel.pma.feature.helpandsupport.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.R;
import com.calravel.component.ExternalLink;
import com.calravel.model.entity.EmailData;
import com.calravel.pma.app.navigation.NavigationRequests;
import com.calravel.pma.feature.main.view.AccountSettingsFragment;
import com.calravel.rbm.data.Station;

import java.util.Arrays;
import java.util.List;

/** Help and support: the sections of help items, the station's links and the account's settings; a tap runs an item's action. */
public class HelpAndSupportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (HelpSection section : sections()) {
            // A null listener leaves the section title with no click action.
            list.addView(text(section.title, null));
            for (int i = 0; i < section.size(); i++) {
                HelpSection.Item item = section.getItem(i);
                // One listener is shared by title and subtitle; requireActivity is called at tap
                // time, not when the views are built.
                View.OnClickListener action = v -> item.performAction(requireActivity());
                list.addView(text(item.title, action));
                // A null or empty subtitle adds no view; the account settings item, whose subtitle
                // is null, shows only its title.
                if (item.subtitle != null && !item.subtitle.isEmpty()) {
                    list.addView(text(item.subtitle, action));
                }
            }
        }
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(list);
        return scrollView;
    }

    private TextView text(String text, View.OnClickListener action) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setOnClickListener(action);
        return view;
    }

    private List<HelpSection> sections() {
        // The station may be null; the contact section then stays empty but is still listed under
        // its title.
        Station station = App.ctx().model().getLiveSelectedStation();
        HelpSection contact = new HelpSection(getString(R.string.help_contact_title));
        if (station != null && station.getUrl() != null) {
            // The station URL serves both as the shown subtitle and as the link target.
            contact.add(getString(R.string.help_website), station.getUrl(), new ExternalLink(station.getUrl()));
        }
        if (station != null && station.getFeedbackEmail() != null) {
            // Only the recipient array and the subject are set; the other EmailData arguments are
            // null.
            contact.add(getString(R.string.help_email), station.getFeedbackEmail(), new EmailData(null,
                    new String[]{station.getFeedbackEmail()}, null, null, station.getFeedbackEmailSubject()));
        }
        HelpSection account = new HelpSection(getString(R.string.help_account_title))
                .add(getString(R.string.help_account_settings), null, NavigationRequests.fragment(AccountSettingsFragment.class));
        // The order is fixed: contact first, then account.
        return Arrays.asList(contact, account);
    }
}
