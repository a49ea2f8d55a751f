package com.calravel.pra.player.service;

import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import org.robolectric.Robolectric;

/**
 * The start's Android Auto host and media controller: binds MediaService as Auto does, browses its tree and gives the
 * app's media session a controller's commands. Robolectric's media sessions pass no controller's commands on, so
 * they go to the session's callback, as the system hands them on a device.
 */
public final class AutoHost {
    /**
     * Indexed by PlaybackStateCompat's state, STATE_NONE (0) to STATE_ERROR (7), in that order.
     */
    private static final String[] STATES = {"none", "stopped", "paused", "playing", "fast-forwarding", "rewinding",
            "buffering", "error"};
    /**
     * One service for the whole run, set up on first use, so every command and state() reach the
     * same session.
     */
    private static MediaService service;

    private AutoHost() {
    }

    private static MediaSessionHelper helper() {
        if (service == null) {
            service = Robolectric.setupService(MediaService.class);
        }
        return service.mediaSessionHelper;
    }

    /** "browse" (the root) or "browse=ID" prints the items; "play=ID", "search=QUERY", "play", "pause", "stop". */
    public static void act(String command) {
        // Everything after the first '=': "search=a=b" gives "a=b". Without '=' the argument is
        // null.
        final String arg = command.contains("=") ? command.substring(command.indexOf('=') + 1) : null;
        final MediaSessionCompat.Callback callback = helper().callback;
        // The command's name is what comes before the first '=': "play=ID" and "play" both land on
        // "play".
        switch (command.replaceAll("=.*", "")) {
            case "browse":
                // Without an ID, the tree starts at the root that onGetRoot gives a client named
                // "auto".
                for (MediaItem item : helper().children(arg != null ? arg : service.onGetRoot("auto", 0, null).getRootId())) {
                    System.out.println("  " + item.getDescription().getTitle() + (item.isPlayable() ? " (playable)" : "")
                            + "  [" + item.getMediaId() + "]");
                }
                break;
            case "play":
                if (arg != null) {
                    callback.onPlayFromMediaId(arg, null);
                } else {
                    callback.onPlay();
                }
                break;
            case "search":
                callback.onPlayFromSearch(arg, null);
                break;
            case "pause":
                callback.onPause();
                break;
            case "stop":
                callback.onStop();
                break;
            default:
                throw new IllegalArgumentException("unknown media command " + command);
        }
    }

    /** The session's playback state, as its controller reads it. */
    public static String state() {
        final PlaybackStateCompat state = helper().session.getController().getPlaybackState();
        // A session that has never set a state reads as "none".
        return state == null ? "none" : STATES[state.getState()];
    }
}
