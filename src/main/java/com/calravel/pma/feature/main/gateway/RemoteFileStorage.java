package com.calravel.pma.feature.main.gateway;

import java.io.IOException;

public interface RemoteFileStorage {
    /** Stores a file of this name and JSON content. */
    void upload(String name, String json) throws IOException;
}
