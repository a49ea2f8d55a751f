/*
 * Simple XML converter for NpDataFormat that reuses the shared EnumConverter, which is given
 * UNSPECIFIED.
 */
package com.calravel.rbm.impl;

import com.calravel.commons.serialization.simplexml.EnumConverter;
import com.calravel.rbm.data.NpDataFormat;

public class NpDataFormatConverter extends EnumConverter<NpDataFormat> {
    public NpDataFormatConverter() {
        super(NpDataFormat.UNSPECIFIED);
    }
}
