/*
 * Supplies a HotKeyInputField with its two key hook wrappers and its locale service after
 * construction. create stores three providers, and injectMembers pulls one value from each and
 * passes it to the matching static setter in a fixed order: the JNativeHook wrapper, then the
 * Windows global key wrapper, then the locale. Each setter is a bare field assignment, so the
 * target fields must be visible to this package.
 */
package com.fenteno.rda.ui.viewer.setting.childs.views;

import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper;
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HotKeyInputField_MembersInjector implements MembersInjector<HotKeyInputField> {
  private final Provider<JNativeHookWrapper> jNativeHookWrapperProvider;

  private final Provider<WindowsGlobalKeyWrapper> windowsGlobalKeyWrapperProvider;

  private final Provider<ILocale> localeServiceProvider;

  // Private, so create is the only way to get an instance; the three providers are stored as
  // given, with no null check here.
  private HotKeyInputField_MembersInjector(Provider<JNativeHookWrapper> jNativeHookWrapperProvider,
      Provider<WindowsGlobalKeyWrapper> windowsGlobalKeyWrapperProvider,
      Provider<ILocale> localeServiceProvider) {
    this.jNativeHookWrapperProvider = jNativeHookWrapperProvider;
    this.windowsGlobalKeyWrapperProvider = windowsGlobalKeyWrapperProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(HotKeyInputField instance) {
    // Each get() runs before its setter touches instance, so a null instance fails with a
    // NullPointerException only after the first provider has already been asked for a value.
    injectJNativeHookWrapper(instance, jNativeHookWrapperProvider.get());
    injectWindowsGlobalKeyWrapper(instance, windowsGlobalKeyWrapperProvider.get());
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<HotKeyInputField> create(
      Provider<JNativeHookWrapper> jNativeHookWrapperProvider,
      Provider<WindowsGlobalKeyWrapper> windowsGlobalKeyWrapperProvider,
      Provider<ILocale> localeServiceProvider) {
    return new HotKeyInputField_MembersInjector(jNativeHookWrapperProvider, windowsGlobalKeyWrapperProvider, localeServiceProvider);
  }

  // Usable without the injector, for example to put a different wrapper into the field by hand; it
  // overwrites any value already there.
  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.childs.views.HotKeyInputField.jNativeHookWrapper")
  public static void injectJNativeHookWrapper(HotKeyInputField instance,
      JNativeHookWrapper jNativeHookWrapper) {
    instance.jNativeHookWrapper = jNativeHookWrapper;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.childs.views.HotKeyInputField.windowsGlobalKeyWrapper")
  public static void injectWindowsGlobalKeyWrapper(HotKeyInputField instance,
      WindowsGlobalKeyWrapper windowsGlobalKeyWrapper) {
    instance.windowsGlobalKeyWrapper = windowsGlobalKeyWrapper;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.childs.views.HotKeyInputField.localeService")
  public static void injectLocaleService(HotKeyInputField instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
