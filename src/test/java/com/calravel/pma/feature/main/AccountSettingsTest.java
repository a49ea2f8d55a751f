/*
 * Checks the account settings view model against real settings and a local HTTP server that
 * accepts the deletion upload. setUp stores credentials, builds the model, the file storage and
 * the three use cases around one settings object, and wraps them in the view model. Each test then
 * drives the view model and reads the result back from that settings object, from the recorded
 * uploads or from the toast shadow. The storageDown flag switches the server between success and
 * failure answers.
 */
package com.calravel.pma.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calravel.R;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.feature.main.data.GoogleCloudFileStorage;
import com.calravel.pma.feature.main.gateway.AccountDeletionManagerImpl;
import com.calravel.pma.feature.main.interactor.AccountDeleteUseCase;
import com.calravel.pma.feature.main.interactor.AccountGetCredentialsUseCase;
import com.calravel.pma.feature.main.interactor.AccountLogoutUseCase;
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.testing.LocalServer;
import com.calravel.testing.MainLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account settings through their view model: the account's e-mail, logout and the deletion request. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * Holds one entry per request the server receives: the query string, a space, then the body as
     * UTF-8. The deletion test counts these entries and matches the first one.
     */
    private final List<String> uploads = new ArrayList<>();
    private LocalServer storage;
    /**
     * The handler reads this on each request, so setting it before confirming turns that upload
     * into a 503 answer.
     */
    private volatile boolean storageDown;
    private SettingsProvider settings;
    private AccountSettingsViewModel vm;

    @Before
    public void setUp() throws Exception {
        // Only this path is handled. It records the request, then answers "{}" with status 200, or
        // 503 while storageDown is set.
        storage = new LocalServer().handle("/upload/storage/v1/b/requests/o", exchange -> {
            uploads.add(exchange.getRequestURI().getQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            LocalServer.send(exchange, storageDown ? 503 : 200, "{}");
        });
        Context context = RuntimeEnvironment.getApplication();
        settings = new SettingsProvider(context);
        // Stored before the view model is built, so the e-mail it shows and the upload's name and
        // user_id both come from these credentials.
        settings.setUserCredentials("ann@example.com", "pass1");
        // Of the model's collaborators, only the registration model and the settings are given;
        // all the others are null.
        Model model = new Model(context, null, null, null, new RegistrationModelImpl(null, settings), null, null, settings);
        // The supplier points the storage at the local server's upload path instead of a fixed
        // address.
        GoogleCloudFileStorage files = new GoogleCloudFileStorage(context,
                () -> storage.url("/upload/storage/v1/b/requests/o"));
        // All three use cases share one model and one settings object, so a logout or deletion
        // done through the view model can be read back from settings.
        vm = new AccountSettingsViewModel(
                new AccountDeleteUseCase(new AccountDeletionManagerImpl(model, files, settings, null, context)),
                new AccountGetCredentialsUseCase(model), new AccountLogoutUseCase(model));
    }

    @After
    public void tearDown() {
        // Closes the server after every test so each test starts a fresh one.
        storage.close();
    }

    @Test
    public void showsTheAccountAndLogsOutAfterConfirmation() {
        assertEquals("ann@example.com", vm.getEmail().getValue());
        assertTrue(vm.getShowLogoutButton().getValue());

        // Clicking only asks for confirmation: the login is still stored afterwards.
        vm.onUserClickLogoutButton();
        assertTrue(vm.getShowLogoutConfirmation().getValue());
        assertEquals("ann@example.com", settings.getUserLogin());

        // Logout clears the login and password to empty strings, and the view model then hides the
        // button and shows the success dialog.
        vm.onUserConfirmAccountLogout();
        assertEquals("", settings.getUserLogin());
        assertEquals("", settings.getUserPassword());
        assertFalse(vm.getShowLogoutButton().getValue());
        assertTrue(vm.getShowLogoutSuccessDialog().getValue());
    }

    @Test
    public void confirmedDeletionUploadsTheRequestAndExits() throws Exception {
        // The first click only opens the confirmation, and nothing is uploaded until the user
        // confirms.
        vm.onUserClickAccountDeleteButton();
        assertTrue(vm.getShowDeleteConfirmation().getValue());
        assertTrue(uploads.isEmpty());

        vm.onUserConfirmAccountDeletion();
        // The deletion finishes off the calling step, so the main looper is driven for up to 10
        // seconds until the exit navigation gets a value.
        MainLooper.idleUntil(10_000, () -> vm.getNavigateExitApp().getValue() != null);
        assertEquals(Boolean.TRUE, vm.getNavigateExitApp().getValue());
        assertEquals(1, uploads.size());
        // Name is the e-mail plus ".json". The body's date must be 8 digits, "T", 6 digits, "Z"
        // (for example 20221207T160000Z), with station_id 0 and the e-mail as user_id.
        assertTrue(uploads.get(0), uploads.get(0).matches(
                "uploadType=media&name=ann@example.com.json \\{\"date\":\"\\d{8}T\\d{6}Z\",\"station_id\":0,\"user_id\":\"ann@example.com\"}"));
        // Reads the flag straight from the "settings" preferences file (mode 0, private) to check
        // that it was persisted, not just held in memory.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0)
                .getBoolean("accountDeletionRequested", false));
    }

    @Test
    public void deletionRequestThatFailsSaysSoAndStays() throws Exception {
        // With storage down the upload gets a 503. The confirmation is called directly, without
        // the delete click first.
        storageDown = true;
        vm.onUserConfirmAccountDeletion();
        // The wait ends on a toast, not on navigation, because a failed request leaves the exit
        // navigation null.
        MainLooper.idleUntil(10_000, () -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_deletion_failed),
                ShadowToast.getTextOfLatestToast());
        assertNull(vm.getNavigateExitApp().getValue());
        assertFalse(settings.isAccountDeletionRequested());
    }
}
