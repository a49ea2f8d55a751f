/*
 * Assigns a presenter directly to the activity's mPresenter field, which lateinit exposes to Java.
 */
package com.calravel.pma.feature.pbs.mm.ui;

import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen;

public final class ShowActivity_MembersInjector {
  public static void injectMPresenter(ShowActivity instance, ShowScreen.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
