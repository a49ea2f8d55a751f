/*
 * Installs NestedStationPickerController's injection entry point in the singleton component, so
 * its bindings come from the application-wide graph.
 */
package com.calravel.pma.feature.main.view;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@InstallIn(SingletonComponent.class)
@EntryPoint
public interface HiltWrapper_NestedStationPickerController_InjectionEntryPoint extends NestedStationPickerController.InjectionEntryPoint {
}
