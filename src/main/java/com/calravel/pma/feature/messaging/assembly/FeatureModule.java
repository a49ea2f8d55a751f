/*
 * Dagger module in the singleton component that supplies TopicRepoImpl wherever a TopicRepo is
 * requested; TopicRepoImpl must itself be injectable.
 */
package com.calravel.pma.feature.messaging.assembly;

import com.calravel.pma.feature.messaging.data.TopicRepoImpl;
import com.calravel.pma.feature.messaging.interactor.TopicRepo;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@Module
@InstallIn(SingletonComponent.class)
abstract class FeatureModule {

    @Binds
    abstract TopicRepo bindTopicRepo(TopicRepoImpl topicRepo);
}
