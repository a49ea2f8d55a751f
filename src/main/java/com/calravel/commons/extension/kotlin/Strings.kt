package com.calravel.commons.extension.kotlin

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** @return true if [s] has characters; then it is known not to be null */
@OptIn(ExperimentalContracts::class)
fun isNeitherNullNorEmpty(s: CharSequence?): Boolean {
    contract {
        returns(true) implies (s != null)
    }
    return !s.isNullOrEmpty()
}
