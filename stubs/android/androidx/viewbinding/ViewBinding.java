// Stand-in for androidx.viewbinding:viewbinding (Android's build plugin ships it; not served here).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {

    @NonNull
    View getRoot();
}
