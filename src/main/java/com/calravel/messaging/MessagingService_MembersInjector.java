/*
 * Sets the messaging service's cloud messaging field from the dependency graph.
 */
package com.calravel.messaging;

public final class MessagingService_MembersInjector {
  public static void injectCloudMessaging(MessagingService instance, CloudMessaging cloudMessaging) {
    instance.cloudMessaging = cloudMessaging;
  }
}
