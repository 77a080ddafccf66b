/*
 * Supplies FileTransferEntityFactory objects through Dagger's Factory interface. The target has no
 * dependencies, so get delegates to newInstance for a new object each time, and create returns one
 * shared factory object.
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
public final class FileTransferEntityFactory_Factory implements Factory<FileTransferEntityFactory> {
  @Override
  public FileTransferEntityFactory get() {
    return newInstance();
  }

  public static FileTransferEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FileTransferEntityFactory newInstance() {
    return new FileTransferEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Lazy holder: the JVM builds this object on first access from create and initializes the
     * class only once.
     */
    static final FileTransferEntityFactory_Factory INSTANCE = new FileTransferEntityFactory_Factory();
  }
}
