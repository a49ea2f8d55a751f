/*
 * Calls MessagingService's callbacks directly on a service that Robolectric creates, and checks
 * the notification it posts and the topic subscription it logs. It runs under
 * SearchFragmentTest.StubApp, whose stub is closed after each test.
 */
package com.calravel.messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.calravel.App;
import com.calravel.activity.InitialActivity;
import com.calravel.pma.feature.search.SearchFragmentTest;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Push messages as the push service hands them to the app's messaging service, against the RBM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchFragmentTest.StubApp.class)
public class MessagingServiceTest {

    @After
    public void tearDown() throws Exception {
        SearchFragmentTest.StubApp.stub.close();
    }

    @Test
    public void showsTheMessagesNotificationWhichOpensTheAppWithItsControls() {
        Bundle data = new Bundle();
        // The controls JSON travels in the message's data bundle, alongside the title and body of
        // its notification part.
        data.putString("controls", "{\"selectNavigation\":\"News\"}");
        Robolectric.setupService(MessagingService.class).onMessageReceived(
                new RemoteMessage(data, new RemoteMessage.Notification("Budget vote", "The council meets tonight")));

        // The service posts this notification under id 3, which is the id the test looks up.
        Notification notification = shadowOf(App.ctx().getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals("Budget vote", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The council meets tonight", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent unwraps the PendingIntent, so the test can check that a tap opens
        // InitialActivity with the controls passed through unchanged.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(InitialActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("{\"selectNavigation\":\"News\"}", opens.getStringExtra("controls"));
    }

    @Test
    public void aNewTokenSubscribesThePrimaryStationsTopics() {
        // Stations are loaded first so that a primary station exists when the new token arrives.
        App.getStationsService().loadStations().blockingGet();
        Robolectric.setupService(MessagingService.class).onNewToken("token-2");
        List<String> logs = ShadowLog.getLogsForTag("FirebaseMessaging").stream().map(log -> log.msg)
                .collect(Collectors.toList());
        // The only log line under the FirebaseMessaging tag is the single topic subscription.
        assertEquals(List.of("subscribed to topic breaking"), logs);
    }
}
