/*
 * Plugs DisplayMethod into the generic simplexml enum conversion.
 */
package com.calravel.rbm.impl;

import com.calravel.commons.serialization.simplexml.EnumConverter;
import com.calravel.rbm.data.DisplayMethod;

public class DisplayMethodConverter extends EnumConverter<DisplayMethod> {
    public DisplayMethodConverter() {
        // Configures the base converter with UNSPECIFIED, the only unnamed constant.
        super(DisplayMethod.UNSPECIFIED);
    }
}
