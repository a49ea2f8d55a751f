package com.calravel.pma.feature.registration.entity

/** The registration form to display: the app's form has fixed fields, so it carries nothing else. */
class FormConfig
