package com.calravel.pma.feature.player.interactor;

public interface LivePlayerFactoryTypeGateway {
}
