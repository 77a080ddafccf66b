/*
 * Supplies CloudColleagueEntityFactory instances with no dependencies, sharing one factory object
 * across all callers of create.
 */
package com.fenteno.desktop.core.data.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CloudColleagueEntityFactory_Factory implements Factory<CloudColleagueEntityFactory> {
  @Override
  public CloudColleagueEntityFactory get() {
    return newInstance();
  }

  public static CloudColleagueEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CloudColleagueEntityFactory newInstance() {
    return new CloudColleagueEntityFactory();
  }

  /**
   * Class-loading rules ensure INSTANCE is set up once, on first access, without explicit locking,
   * even with concurrent callers.
   */
  private static final class InstanceHolder {
    static final CloudColleagueEntityFactory_Factory INSTANCE = new CloudColleagueEntityFactory_Factory();
  }
}
