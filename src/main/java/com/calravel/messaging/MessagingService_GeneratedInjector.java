/*
 * Entry point of the service component through which the messaging service receives its fields.
 */
package com.calravel.messaging;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface MessagingService_GeneratedInjector {
  void injectMessagingService(MessagingService messagingService);
}
