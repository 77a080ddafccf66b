/*
 * Supplies CloudReceivedSupportLineEntityFactory instances, each given a
 * SupportLineScheduleEntityFactory drawn from a provider. The dependency is another factory class
 * from this package rather than a repository. Resolution happens at every get, not in create,
 * which only stores the provider.
 */
package com.fenteno.desktop.core.data.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CloudReceivedSupportLineEntityFactory_Factory implements Factory<CloudReceivedSupportLineEntityFactory> {
  private final Provider<SupportLineScheduleEntityFactory> supportLineScheduleEntityFactoryProvider;

  private CloudReceivedSupportLineEntityFactory_Factory(
      Provider<SupportLineScheduleEntityFactory> supportLineScheduleEntityFactoryProvider) {
    this.supportLineScheduleEntityFactoryProvider = supportLineScheduleEntityFactoryProvider;
  }

  @Override
  public CloudReceivedSupportLineEntityFactory get() {
    return newInstance(supportLineScheduleEntityFactoryProvider.get());
  }

  public static CloudReceivedSupportLineEntityFactory_Factory create(
      Provider<SupportLineScheduleEntityFactory> supportLineScheduleEntityFactoryProvider) {
    return new CloudReceivedSupportLineEntityFactory_Factory(supportLineScheduleEntityFactoryProvider);
  }

  /**
   * Builds directly from a supplied SupportLineScheduleEntityFactory; get routes through here
   * after resolving the provider, so both paths share the same construction.
   */
  public static CloudReceivedSupportLineEntityFactory newInstance(
      SupportLineScheduleEntityFactory supportLineScheduleEntityFactory) {
    return new CloudReceivedSupportLineEntityFactory(supportLineScheduleEntityFactory);
  }
}
