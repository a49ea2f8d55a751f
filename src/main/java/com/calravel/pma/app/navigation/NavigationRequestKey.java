package com.calravel.pma.app.navigation;

import dagger.MapKey;

/** Map key of a {@link NavigationHandler}: the class of the requests it handles. */
@MapKey
public @interface NavigationRequestKey {
    Class<? extends NavigationRequest> value();
}
