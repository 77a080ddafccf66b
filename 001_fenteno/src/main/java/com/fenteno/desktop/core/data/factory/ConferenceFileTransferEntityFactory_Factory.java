/*
 * Supplies ConferenceFileTransferEntityFactory objects through Dagger's Factory interface. Each
 * get call builds a new instance with no arguments, while create always returns one shared factory
 * object instead of building a new one.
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
public final class ConferenceFileTransferEntityFactory_Factory implements Factory<ConferenceFileTransferEntityFactory> {
  @Override
  public ConferenceFileTransferEntityFactory get() {
    return newInstance();
  }

  public static ConferenceFileTransferEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConferenceFileTransferEntityFactory newInstance() {
    return new ConferenceFileTransferEntityFactory();
  }

  // Lazy holder: INSTANCE is built only when create first touches this class, and class
  // initialization runs once, so every create call sees the same object.
  private static final class InstanceHolder {
    static final ConferenceFileTransferEntityFactory_Factory INSTANCE = new ConferenceFileTransferEntityFactory_Factory();
  }
}
