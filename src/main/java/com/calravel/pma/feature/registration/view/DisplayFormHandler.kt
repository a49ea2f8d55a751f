package com.calravel.pma.feature.registration.view

import android.view.View
import androidx.lifecycle.Observer
import com.calravel.databinding.RegistrationActivityRegistrationBinding
import com.calravel.pma.feature.registration.entity.FormConfig

/** Shows the registration form (hidden until the login check asks for it). */
fun displayFormHandler(binding: RegistrationActivityRegistrationBinding, activity: RegistrationActivity) = Observer<FormConfig> {
    binding.root.visibility = View.VISIBLE
}
