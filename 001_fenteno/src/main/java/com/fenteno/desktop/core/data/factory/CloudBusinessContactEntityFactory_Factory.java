/*
 * Supplies CloudBusinessContactEntityFactory instances, which take no dependencies, through a
 * single lazily created factory object.
 */
package com.fenteno.desktop.core.data.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CloudBusinessContactEntityFactory_Factory implements Factory<CloudBusinessContactEntityFactory> {
  @Override
  public CloudBusinessContactEntityFactory get() {
    return newInstance();
  }

  public static CloudBusinessContactEntityFactory_Factory create() {
    // INSTANCE is built the first time InstanceHolder is touched, so repeated create calls return
    // the same object; its get still constructs a new CloudBusinessContactEntityFactory each time.
    return InstanceHolder.INSTANCE;
  }

  public static CloudBusinessContactEntityFactory newInstance() {
    return new CloudBusinessContactEntityFactory();
  }

  private static final class InstanceHolder {
    static final CloudBusinessContactEntityFactory_Factory INSTANCE = new CloudBusinessContactEntityFactory_Factory();
  }
}
