package com.calravel.pma.feature.main.enitity;

public interface AccountDeletionManager {
}
