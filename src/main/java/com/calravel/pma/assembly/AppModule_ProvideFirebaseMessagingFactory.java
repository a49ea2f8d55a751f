/*
 * Calls AppModule.provideFirebaseMessaging, which already maps a missing Firebase instance to
 * Optional.empty(), so the null check here only trips on a null Optional.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Preconditions;

import java.util.Optional;

public final class AppModule_ProvideFirebaseMessagingFactory {
  public static Optional<FirebaseMessaging> provideFirebaseMessaging(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideFirebaseMessaging(context));
  }
}
