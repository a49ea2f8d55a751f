package com.calravel.pma.feature.registration.interactor;

public interface Interactor {
}
