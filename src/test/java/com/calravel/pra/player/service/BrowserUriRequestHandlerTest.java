package com.calravel.pra.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.MediaBrowserCompat.MediaItem;

import com.calravel.App;
import com.calravel.App_MembersInjector;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pra.player.PlayerImpl;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.service.StationsCacheService;
import com.calravel.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserUriRequestHandlerTest {
    private static final String ROOT = "pma://media.service/browser/root";
    private LocalServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void browsesTheStationGroupsLiveAndOnDemandTreeAndPlaysWhatIsAskedFor() throws Exception {
        server = new LocalServer();
        // Only WVTF (586) offers on-demand. Its overview holds With Good Reason, display order 1,
        // with one 754-second segment, and Morning Edition, display order 5, with a logo but no
        // segments.
        server.body("/station_groups/586.xml", "<station-group><stations>"
                + station(587, "Radio IQ", 2, "None") + station(586, "WVTF", 1, "Rbm") + "</stations></station-group>")
                .body("/ondemand/586", "<on-demand-overview><programs>"
                + "<program><id>1201</id><title>With Good Reason</title><display-order>1</display-order><segments>"
                + "<segment><id>90001</id><title>Rivers of Virginia</title><original-length>754</original-length>"
                + "<air-date>2022-11-23T12:00:00Z</air-date><audio-url>" + server.url("/a.mp3") + "</audio-url></segment>"
                + "</segments></program>"
                + "<program><id>1301</id><title>Morning Edition</title><display-order>5</display-order>"
                + "<program-logo>" + server.url("/me.png") + "</program-logo><segments/></program>"
                + "</programs></on-demand-overview>");
        RbmApi.config.baseUrl = server.url("/");
        RbmApi.config.stationGroupId = 586;
        // The handler works through the App's injected model and player, so both must be injected
        // before the handler is used.
        final App app = App.ctx();
        final StationService stationService = new StationService(app, new RbmWebApi(app, null), new SettingsProvider(app));
        final Model model = new Model(app, stationService, new RbmWebApi(app, null), null, null, null, null, null);
        App_MembersInjector.injectMModel(app, model);
        final PlayerImpl player = new PlayerImpl(app, null, new StationsCacheService(null));
        App_MembersInjector.injectPlayer(app, player);
        final BrowserUriRequestHandler handler = new BrowserUriRequestHandler(stationService);

        final List<MediaItem> root = handler.root();
        assertEquals(2, root.size());
        assertEquals(ROOT + "/live", root.get(0).getMediaId());
        assertTrue(root.get(0).isBrowsable());
        assertEquals(ROOT + "/ondemand", root.get(1).getMediaId());
        // The on-demand node carries a browsable content-style hint of 2, the grid style, and its
        // icon is an android.resource URI, an icon bundled with the app.
        assertEquals(2, root.get(1).getDescription().getExtras().getInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT"));
        assertEquals("android.resource", root.get(1).getDescription().getIconUri().getScheme());

        final List<MediaItem> live = handler.live();
        // The live list starts with Radio IQ (587) and then WVTF, each a playable item.
        assertEquals(ROOT + "/live/587", live.get(0).getMediaId());
        assertEquals("WVTF", live.get(1).getDescription().getTitle());
        assertTrue(live.get(1).isPlayable());

        // one on-demand station: its programs, by display order
        final List<MediaItem> programs = handler.ondemand();
        assertEquals(ROOT + "/ondemand/586/1301", programs.get(0).getMediaId());
        assertEquals(server.url("/me.png"), programs.get(0).getDescription().getIconUri().toString());
        assertEquals("With Good Reason", programs.get(1).getDescription().getTitle());
        // A program without a logo gives no icon URI.
        assertNull(programs.get(1).getDescription().getIconUri());

        final List<MediaItem> segments = handler.program(586, 1201);
        assertEquals(ROOT + "/ondemand/586/1201/90001", segments.get(0).getMediaId());
        // 754 seconds is 12 minutes 34 seconds, so the subtitle reads 12:34 followed by the air
        // date.
        assertEquals("12:34 - Nov 23, 2022", segments.get(0).getDescription().getSubtitle());

        // Search ignores case: RIVERS finds the segment Rivers of Virginia, and running the result
        // plays it and logs an analytics line naming station 586 and the Device interface.
        handler.playForSearch("RIVERS").run();
        assertEquals("Rivers of Virginia", player.getSegment().getTitle());
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream().anyMatch(log ->
                log.msg.startsWith("open_on_demand_item station=586 (WVTF)") && log.msg.contains("interface=Device")));

        // A station's name matches too; it plays live and also becomes the model's selected live
        // station.
        handler.playForSearch("wvtf").run();
        assertTrue(player.isLiveMode());
        assertEquals(586, player.getStation().getId());
        assertEquals(586, model.getLiveSelectedStation().getId());

        handler.playForSearch("on").run(); // Morning Edition has no segment: With Good Reason's plays
        assertEquals("Rivers of Virginia", player.getSegment().getTitle());
    }

    @Test
    public void withoutOnDemandTheRootListsTheLiveStationsAndSeveralOnDemandStationsBecomeNodes() throws Exception {
        server = new LocalServer();
        // The group XML sits in a one-element array so the server's handler lambda can read it
        // while the test replaces it between the two handlers.
        final String[] group = {station(586, "WVTF", 1, "None") + station(587, "Radio IQ", 2, "None")};
        server.handle("/station_groups/586.xml", exchange -> LocalServer.send(exchange, 200,
                "<station-group><stations>" + group[0] + "</stations></station-group>"))
                .body("/ondemand/586", "<on-demand-overview><programs><program><id>1</id><title>A</title><segments/>"
                + "</program></programs></on-demand-overview>").body("/ondemand/587", "<on-demand-overview><programs>"
                + "<program><id>2</id><title>B</title><segments/></program></programs></on-demand-overview>");
        RbmApi.config.baseUrl = server.url("/");
        RbmApi.config.stationGroupId = 586;
        App_MembersInjector.injectMModel(App.ctx(),
                new Model(App.ctx(), null, new RbmWebApi(App.ctx(), null), null, null, null, null, null));
        final List<MediaItem> root = new BrowserUriRequestHandler(new StationService(App.ctx(), new RbmWebApi(App.ctx(), null), new SettingsProvider(App.ctx()))).root();
        // With no on-demand station, the root holds the live stations themselves, 586 first, and
        // each one is playable.
        assertEquals(2, root.size());
        assertEquals(ROOT + "/live/586", root.get(0).getMediaId());
        assertTrue(root.get(1).isPlayable());

        // Now both stations offer on-demand, so the on-demand node lists a browsable node per
        // station, 586 before 587 even though 587 comes first in the XML.
        group[0] = station(587, "Radio IQ", 2, "Rbm") + station(586, "WVTF", 1, "Rbm");
        // A new StationService and handler, so the changed group is fetched again.
        final List<MediaItem> stations = new BrowserUriRequestHandler(new StationService(App.ctx(), new RbmWebApi(App.ctx(), null), new SettingsProvider(App.ctx()))).ondemand();
        assertEquals(ROOT + "/ondemand/586", stations.get(0).getMediaId());
        assertEquals(ROOT + "/ondemand/587", stations.get(1).getMediaId());
        assertTrue(stations.get(1).isBrowsable());
    }

    private String station(int id, String name, int order, String onDemandSource) {
        // Each station gets one default live stream at /live/ID.mp3 on the server.
        return "<station><id>" + id + "</id><friendly-name>" + name + "</friendly-name><station-group-order>" + order
                + "</station-group-order><on-demand-source>" + onDemandSource + "</on-demand-source><streams><stream><url>"
                + server.url("/live/" + id + ".mp3") + "</url><default-stream>true</default-stream></stream></streams></station>";
    }
}
