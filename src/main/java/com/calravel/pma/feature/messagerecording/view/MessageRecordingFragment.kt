package com.calravel.pma.feature.messagerecording.view

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MessageRecordingFragment : Hilt_MessageRecordingFragment() {

    /** The screen's arguments, kept in [bundle]: the question that the listener answers. */
    class Arguments(val bundle: Bundle) {
        var question: String?
            get() = bundle.getString("question")
            set(value) = bundle.putString("question", value)
    }
}
