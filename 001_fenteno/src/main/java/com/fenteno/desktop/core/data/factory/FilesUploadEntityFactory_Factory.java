/*
 * Supplies FilesUploadEntityFactory objects through Dagger's Factory interface. Each get call
 * creates a new instance with no arguments, and create returns one shared factory object rather
 * than allocating another.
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
public final class FilesUploadEntityFactory_Factory implements Factory<FilesUploadEntityFactory> {
  @Override
  public FilesUploadEntityFactory get() {
    return newInstance();
  }

  public static FilesUploadEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FilesUploadEntityFactory newInstance() {
    return new FilesUploadEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Initialized once, the first time create touches InstanceHolder, so all calls share it.
     */
    static final FilesUploadEntityFactory_Factory INSTANCE = new FilesUploadEntityFactory_Factory();
  }
}
