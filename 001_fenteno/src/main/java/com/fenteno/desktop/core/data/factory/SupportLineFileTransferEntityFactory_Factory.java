/*
 * Supplies SupportLineFileTransferEntityFactory objects to Dagger; the target has a no-argument
 * constructor, so get() forwards to newInstance(), which returns a new instance on every call.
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SupportLineFileTransferEntityFactory_Factory implements Factory<SupportLineFileTransferEntityFactory> {
  @Override
  public SupportLineFileTransferEntityFactory get() {
    return newInstance();
  }

  public static SupportLineFileTransferEntityFactory_Factory create() {
    // Returns the one holder instance rather than allocating; the JVM initializes InstanceHolder,
    // and so INSTANCE, on first access.
    return InstanceHolder.INSTANCE;
  }

  public static SupportLineFileTransferEntityFactory newInstance() {
    return new SupportLineFileTransferEntityFactory();
  }

  private static final class InstanceHolder {
    static final SupportLineFileTransferEntityFactory_Factory INSTANCE = new SupportLineFileTransferEntityFactory_Factory();
  }
}
