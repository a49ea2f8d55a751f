/*
 * Installs FeatureModule's bindings in the singleton component by including it in this module.
 */
package com.calravel.pma.feature.messaging.assembly;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@Module(
    includes = FeatureModule.class
)
@InstallIn(SingletonComponent.class)
public final class HiltWrapper_FeatureModule {
}
