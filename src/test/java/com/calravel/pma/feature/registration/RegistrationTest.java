/*
 * Tests the rules of registration through RegistrationViewModel and InteractorImpl, against a
 * LocalServer that keeps accounts in a map and records every body posted to /users.xml. Setup
 * points RbmApi.config.baseUrl at that server and puts a Model on the App by reflection. That
 * Model holds a RegistrationModelImpl on the same SettingsProvider the interactor uses, so stored
 * credentials can be read back from settings. Each test that reaches the server submits through
 * the view model, waits in awaitRequest until progress turns off, then checks the LiveData, the
 * recorded bodies and the settings.
 */
package com.calravel.pma.feature.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calravel.App;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.feature.registration.entity.FormData;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pma.feature.registration.interactor.InteractorImpl;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel;
import com.calravel.rbm.RbmApi;
import com.calravel.testing.LocalServer;
import com.calravel.testing.MainLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registration's rules through its view model and interactor, against an RBM server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Login to password; one account is seeded in setUp so the taken-login cases have one to
     * collide with.
     */
    private final Map<String, String> users = new HashMap<>();
    /**
     * Each body posted to /users.xml, in arrival order; an empty list means nothing was sent.
     */
    private final List<String> registrations = new ArrayList<>();
    private LocalServer server;
    private SettingsProvider settings;
    private RegistrationViewModel vm;

    @Before
    public void setUp() throws Exception {
        users.put("listener@example.com", "secret");
        // The greedy groups take the login and the password from the body. A login already in
        // users is answered 422 with an error document; any other is stored and answered 201, so a
        // second registration of the same login is refused.
        server = new LocalServer().handle("/users.xml", exchange -> {
            String xml = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            registrations.add(xml);
            Matcher m = Pattern.compile("<login>(.*)</login>\\s*<password>(.*)</password>").matcher(xml);
            m.find();
            if (users.containsKey(m.group(1))) {
                LocalServer.send(exchange, 422, "<errors><error>Login has already been taken</error></errors>");
            } else {
                users.put(m.group(1), m.group(2));
                LocalServer.send(exchange, 201, "");
            }
        }).handle("/user.xml", exchange -> {
            // substring(6) drops the "Basic " prefix, and the decoded "login:password" is split on
            // the colon. The answer is 200 only when the password equals the stored one; an
            // unknown login gives null from the map, so equals is false and the answer is 401.
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String[] user = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":");
            LocalServer.send(exchange, user[1].equals(users.get(user[0])) ? 200 : 401, "");
        });
        RbmApi.config.baseUrl = server.url("/");
        Context context = RuntimeEnvironment.getApplication();
        settings = new SettingsProvider(context);
        // mModel is a private field of App, so the Model is set by reflection.
        Field model = App.class.getDeclaredField("mModel");
        model.setAccessible(true);
        model.set(App.ctx(), new Model(context, null, null, null, new RegistrationModelImpl(null, settings), null, null,
                settings));
        vm = new RegistrationViewModel(new InteractorImpl(settings, new RbmApi(), new AppUidProvider(context)));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void invalidFormIsNotSent() {
        // A malformed email and a 3-character password each get their own error. Progress is never
        // set, so it stays null, and no body is recorded.
        vm.onSubmitForm("Ann", "Lee", "not-an-email", "abc");
        assertEquals("Invalid email", vm.getShowEmailError().getValue());
        assertEquals("Password is too short", vm.getShowPasswordError().getValue());
        assertNull(vm.getShowProgress().getValue());
        assertTrue(registrations.isEmpty());
    }

    @Test
    public void emptyFieldsSayTheyAreEmpty() {
        // Empty fields get the empty message rather than the format or length one.
        vm.onSubmitForm("", "", "", "");
        assertEquals("Can't be empty", vm.getShowEmailError().getValue());
        assertEquals("Can't be empty", vm.getShowPasswordError().getValue());
        assertTrue(registrations.isEmpty());
    }

    @Test
    public void newUserIsRegisteredAndTheCredentialsKept() throws Exception {
        // A new login is answered 201: the posted body carries the email and first name, and the
        // submitted login and password are stored in settings.
        vm.onSubmitForm("Ann", "Lee", "ann@example.com", "pass1");
        awaitRequest();
        assertNotNull(vm.getGoSuccess().getValue());
        assertTrue(registrations.get(0).contains("<email>ann@example.com</email>"));
        assertTrue(registrations.get(0).contains("<first-name>Ann</first-name>"));
        assertEquals("ann@example.com", settings.getUserLogin());
        assertEquals("pass1", settings.getUserPassword());
    }

    @Test
    public void thirdPartySignInRegistersWithAPasswordOtherThanTheEmail() throws Exception {
        // Only the email is set. The stored password must differ from the email yet equal the one
        // the server recorded for that login, so the same password was sent and kept.
        FormData data = new FormData();
        data.setEmail("ann@example.com");
        vm.onThirdPartySubmit(data);
        awaitRequest();
        assertNotNull(vm.getGoSuccess().getValue());
        assertEquals("ann@example.com", settings.getUserLogin());
        assertNotEquals("ann@example.com", settings.getUserPassword());
        assertEquals(users.get("ann@example.com"), settings.getUserPassword());
    }

    @Test
    public void takenLoginWithItsPasswordLogsIn() throws Exception {
        // The login is already taken, so /users.xml answers 422. With the matching password the
        // flow still ends in success with no reset prompt, and the login is stored.
        vm.onSubmitForm("", "", "listener@example.com", "secret");
        awaitRequest();
        assertNotNull(vm.getGoSuccess().getValue());
        assertNull(vm.getShowResetPasswordPrompt().getValue());
        assertEquals("listener@example.com", settings.getUserLogin());
    }

    @Test
    public void takenLoginWithAnotherPasswordPromptsPasswordReset() throws Exception {
        // With a wrong password for the taken login the reset prompt shows instead of success, and
        // no login is stored.
        vm.onSubmitForm("", "", "listener@example.com", "guess");
        awaitRequest();
        assertNotNull(vm.getShowResetPasswordPrompt().getValue());
        assertNull(vm.getGoSuccess().getValue());
        assertEquals("", settings.getUserLogin());
    }

    @Test
    public void skipRegistersTheInstallation() throws Exception {
        // Skipping registers a login made for this installation; settings keeps it, and it is the
        // one sent in the first request.
        vm.onSkip();
        awaitRequest();
        assertNotNull(vm.getGoSuccess().getValue());
        assertFalse(settings.getUserLogin().isEmpty());
        assertTrue(registrations.get(0).contains("<login>" + settings.getUserLogin() + "</login>"));
    }

    @Test
    public void checkLoginShowsTheFormUntilTheStoredCredentialsAreAccepted() throws Exception {
        // With no stored credentials the first check shows the form. Once credentials the server
        // accepts are stored, a second initialize goes straight to success.
        vm.initialize();
        awaitRequest();
        assertNotNull(vm.getDisplayForm().getValue());
        assertNull(vm.getGoSuccess().getValue());

        settings.setUserCredentials("listener@example.com", "secret");
        vm.initialize();
        awaitRequest();
        assertNotNull(vm.getGoSuccess().getValue());
    }

    @Test
    public void serverFailureShowsServiceUnavailable() throws Exception {
        // No handler is registered under /missing/, so the request fails; the view model shows
        // service unavailable and no login is stored.
        RbmApi.config.baseUrl = server.url("/missing/");
        vm.onSubmitForm("", "", "ann@example.com", "pass1");
        awaitRequest();
        assertNotNull(vm.getShowErrorServiceUnavailable().getValue());
        assertEquals("", settings.getUserLogin());
    }

    /** Runs the main looper until the request's answer has turned the progress off. */
    private void awaitRequest() throws InterruptedException {
        // Boolean.FALSE.equals keeps the null seen before the request, when progress was never
        // set, apart from the false set when the answer arrives.
        MainLooper.idleUntil(10_000, () -> Boolean.FALSE.equals(vm.getShowProgress().getValue()));
        assertEquals(Boolean.FALSE, vm.getShowProgress().getValue());
    }
}
