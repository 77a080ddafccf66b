/*
 * Supplies GlobalApplicationPreferenceEntityFactory objects through Dagger's Factory interface.
 * Because the target needs no arguments, get builds a new one through newInstance on every call,
 * and create returns a single shared factory object.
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
public final class GlobalApplicationPreferenceEntityFactory_Factory implements Factory<GlobalApplicationPreferenceEntityFactory> {
  @Override
  public GlobalApplicationPreferenceEntityFactory get() {
    return newInstance();
  }

  public static GlobalApplicationPreferenceEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GlobalApplicationPreferenceEntityFactory newInstance() {
    return new GlobalApplicationPreferenceEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Deferred until create first reads it; class initialization guarantees it is built only once.
     */
    static final GlobalApplicationPreferenceEntityFactory_Factory INSTANCE = new GlobalApplicationPreferenceEntityFactory_Factory();
  }
}
