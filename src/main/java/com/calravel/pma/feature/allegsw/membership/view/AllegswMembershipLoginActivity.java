/*
 * Screen that opens the web login activity when the member login view is tapped and shows the
 * returned account name in the logged-in-as string. The request code pairs the launch in onCreate
 * with the check in onActivityResult. Results of other requests, and a login that ends without
 * RESULT_OK, leave the shown text unchanged.
 */
package com.calravel.pma.feature.allegsw.membership.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.app.BaseActivity;

/**
 * The membership login screen (menu key AllegswMembershipLogin): the member logs in on the membership site's page
 * ({@link AllegswMembershipWebLoginActivity}), whose account name this screen then shows.
 */
public class AllegswMembershipLoginActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to tell the web login's result from any other
     * result.
     */
    private static final int REQUEST_WEB_LOGIN = 1;
    private TextView mAccountName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allegsw_membership_login_activity);
        mAccountName = findViewById(R.id.account_name);
        findViewById(R.id.member_login).setOnClickListener(v -> startActivityForResult(
                new Intent(this, AllegswMembershipWebLoginActivity.class), REQUEST_WEB_LOGIN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WEB_LOGIN && resultCode == RESULT_OK) {
            // The account name is read from the result intent's extra and formatted into the
            // string resource.
            mAccountName.setText(getString(R.string.allegsw__logged_in_as,
                    data.getStringExtra(AllegswMembershipWebLoginActivity.EXTRA_ACCOUNT_NAME)));
        }
    }
}
