/*
 * A TopicRepo that Dagger can build through its injected constructor, which takes the app
 * database.
 */
package com.calravel.pma.feature.messaging.data;

import com.calravel.pma.app.data.db.AppDatabase;
import com.calravel.pma.feature.messaging.interactor.TopicRepo;

import javax.inject.Inject;

public class TopicRepoImpl implements TopicRepo {
    @Inject
    public TopicRepoImpl(AppDatabase appDatabase) {
    }
}
