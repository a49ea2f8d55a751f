/*
 * Reads and writes the live player type, independent of where it is stored.
 */
package com.calravel.pma.feature.player.interactor;

import com.calravel.pma.feature.player.entity.LivePlayerFactoryType;

public interface LivePlayerFactoryTypeGateway {
    LivePlayerFactoryType getType();

    void setType(LivePlayerFactoryType type);
}
