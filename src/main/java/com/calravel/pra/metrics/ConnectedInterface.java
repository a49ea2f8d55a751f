package com.calravel.pra.metrics;

/** How the user reaches the app: on the device itself or through a car's Android Auto. */
public enum ConnectedInterface {
    AndroidAuto,
    Device
}
