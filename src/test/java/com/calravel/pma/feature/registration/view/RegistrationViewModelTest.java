/*
 * Checks that the ViewModelProvider of a RegistrationActivity makes RegistrationViewModel with a
 * working interactor, and that the provider keeps one instance per activity. A LocalServer answers
 * 401 on /user.xml, so the login check rejects any stored credentials and the form is shown. The
 * server is closed by the try-with-resources when the test ends.
 */
package com.calravel.pma.feature.registration.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.calravel.R;
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel;
import com.calravel.rbm.RbmApi;
import com.calravel.testing.LocalServer;
import com.calravel.testing.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Needs the kept component (DaggerApp_HiltComponents_SingletonC) compiling and App extending Hilt_App:
 * Hilt's factory makes RegistrationViewModel with its real InteractorImpl, whose login check reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationViewModelTest {
    @Test
    public void hiltFactoryCreatesTheViewModelWithItsInteractor() throws Exception {
        try (LocalServer server = new LocalServer()
                .handle("/user.xml", exchange -> LocalServer.send(exchange, 401, ""))) {
            RbmApi.config.baseUrl = server.url("/");
            RegistrationActivity activity = Robolectric.setupActivity(RegistrationActivity.class);
            RegistrationViewModel vm = new ViewModelProvider(activity).get(RegistrationViewModel.class);
            // The form LiveData gets a value only once the interactor's request has been answered,
            // which shows the view model reached the server.
            MainLooper.idleUntil(10_000, () -> vm.getDisplayForm().getValue() != null);
            // A second get on the same activity returns the instance already made, not a new one.
            assertSame(vm, new ViewModelProvider(activity).get(RegistrationViewModel.class));
            assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.email).getParent()).getVisibility());
        }
    }
}
