package com.calravel.pma.app.navigation;

public interface NavigationHandler<T extends NavigationRequest> {
}
