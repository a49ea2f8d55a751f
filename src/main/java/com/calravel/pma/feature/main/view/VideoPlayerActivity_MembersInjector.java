/*
 * Static helpers that set a VideoPlayerActivity's player and PbsPassportManager fields directly,
 * so those fields cannot be private; each call overwrites whatever the field held before.
 */
package com.calravel.pma.feature.main.view;

import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pra.player.Player;

public final class VideoPlayerActivity_MembersInjector {
  public static void injectPbsPassportManager(VideoPlayerActivity instance, PbsPassportManager pbsPassportManager) {
    instance.pbsPassportManager = pbsPassportManager;
  }

  public static void injectPlayer(VideoPlayerActivity instance, Player player) {
    instance.player = player;
  }
}
