package com.calravel.pma.feature.main.gateway;

public interface RemoteFileStorage {
}
