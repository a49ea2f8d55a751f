/*
 * Wraps three kinds of navigation target as request values: a fragment class with optional
 * arguments, an Intent, or a supplier that yields another request. The static factories are the
 * only construction route outside this package, since each request constructor is package-private.
 * Request fields are final and exposed through getters; none of these classes performs navigation
 * itself.
 */
package com.calravel.pma.app.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.function.Supplier;

public class NavigationRequests {
    
    /**
     * Protected rather than private, so direct construction is blocked but subclassing remains
     * possible.
     */
    protected NavigationRequests() {}
    
    public static NavigationRequest fragment(
        @NonNull Class<? extends Fragment> fClass,
        @Nullable Bundle args
    ) {
        return new ByFragmentClass(fClass, args);
    }
    
    public static NavigationRequest fragment(
        @NonNull Class<? extends Fragment> fClass
    ) {
        // Delegates with null arguments, so getArgs on the result returns null.
        return new ByFragmentClass(fClass, null);
    }
    
    public static NavigationRequest intent(
        @NonNull Intent intent
    ) {
        return new ByIntent(intent);
    }
    
    public static NavigationRequest defer(
        @NonNull Supplier<NavigationRequest> supplier
    ) {
        // The supplier is only stored here; nothing in this class invokes it.
        return new Deferred(supplier);
    }
    
    
    public static final class Deferred implements NavigationRequest {
        private final Supplier<NavigationRequest> supplier;
        
        Deferred(@NonNull Supplier<NavigationRequest> supplier) {
            this.supplier = supplier;
        }
        
        public Supplier<NavigationRequest> getSupplier() {
            return supplier;
        }
    }
    
    public static final class ByIntent implements NavigationRequest {
        private final Intent intent;
        
        ByIntent(Intent intent) {
            this.intent = intent;
        }
        
        public Intent getIntent() {
            return intent;
        }
    }
    
    public static final class ByFragmentClass implements NavigationRequest {
        private final Class<? extends Fragment> fragmentClass;
        /**
         * Null when built through the one-argument fragment factory.
         */
        private final Bundle args;
        
        ByFragmentClass(Class<? extends Fragment> fragmentClass, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
        
        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }
        
        public Bundle getArgs() {
            return args;
        }
    }
    
    
}
