/*
 * A method-less contract, bound to PbsPassportManagerImpl for injection.
 */
package com.calravel.pma.feature.pbs.passport;

public interface PbsPassportManager {
}
