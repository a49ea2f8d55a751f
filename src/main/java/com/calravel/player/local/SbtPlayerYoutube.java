package com.calravel.player.local;

import com.calravel.player.base.SbtPlayerEmpty;

/**
 * Player of YouTube videos. The YouTube player isn't available here, so it plays nothing.
 */
public class SbtPlayerYoutube extends SbtPlayerEmpty {
}
