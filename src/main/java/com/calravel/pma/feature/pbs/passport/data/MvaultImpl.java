/*
 * Built from a Context, which its constructor ignores; holds no state.
 */
package com.calravel.pma.feature.pbs.passport.data;

import android.content.Context;

public class MvaultImpl {
    public MvaultImpl(Context context) {
    }
}
