/*
 * Supplies EndpointEntityFactory objects through Dagger's Factory interface. get returns a fresh
 * instance on every call, and create always returns the same factory object held in a lazily
 * loaded holder.
 */
package com.fenteno.desktop.core.data.factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EndpointEntityFactory_Factory implements Factory<EndpointEntityFactory> {
  @Override
  public EndpointEntityFactory get() {
    return newInstance();
  }

  public static EndpointEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EndpointEntityFactory newInstance() {
    return new EndpointEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Built once, when create first loads this holder class, and then shared by every caller.
     */
    static final EndpointEntityFactory_Factory INSTANCE = new EndpointEntityFactory_Factory();
  }
}
