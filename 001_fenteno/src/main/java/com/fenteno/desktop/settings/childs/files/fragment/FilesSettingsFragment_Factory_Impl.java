/*
 * Adapts a FilesSettingsFragment_Factory to the FilesSettingsFragment.Factory interface, so a
 * caller hands over just the navigator and the delegate supplies the remaining services.
 */
package com.fenteno.desktop.settings.childs.files.fragment;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FilesSettingsFragment_Factory_Impl implements FilesSettingsFragment.Factory {
  private final FilesSettingsFragment_Factory delegateFactory;

  FilesSettingsFragment_Factory_Impl(FilesSettingsFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Returns a newly built fragment each time, because the delegate always ends in a constructor
  // call.
  @Override
  public FilesSettingsFragment create(IBasedNavigator navigator) {
    return delegateFactory.get(navigator);
  }

  // Each static method wraps a single new adapter in InstanceFactory, which returns that same
  // adapter on every get. Only the type of Provider returned differs.
  public static Provider<FilesSettingsFragment.Factory> create(
      FilesSettingsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new FilesSettingsFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<FilesSettingsFragment.Factory> createFactoryProvider(
      FilesSettingsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new FilesSettingsFragment_Factory_Impl(delegateFactory));
  }
}
