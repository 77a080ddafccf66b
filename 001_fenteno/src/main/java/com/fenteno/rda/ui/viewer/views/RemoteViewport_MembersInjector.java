/*
 * Injects two keyboard-hook wrappers into a RemoteViewport after it is constructed. create wraps
 * the two providers in an injector, and injectMembers takes one value from each provider and hands
 * it to the matching static method, which writes the field. The static methods can also be called
 * directly to set one field without going through the providers.
 */
package com.fenteno.rda.ui.viewer.views;

import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper;
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RemoteViewport_MembersInjector implements MembersInjector<RemoteViewport> {
  private final Provider<JNativeHookWrapper> jNativeHookWrapperProvider;

  private final Provider<WindowsGlobalKeyWrapper> windowsGlobalKeyWrapperProvider;

  private RemoteViewport_MembersInjector(Provider<JNativeHookWrapper> jNativeHookWrapperProvider,
      Provider<WindowsGlobalKeyWrapper> windowsGlobalKeyWrapperProvider) {
    this.jNativeHookWrapperProvider = jNativeHookWrapperProvider;
    this.windowsGlobalKeyWrapperProvider = windowsGlobalKeyWrapperProvider;
  }

  @Override
  public void injectMembers(RemoteViewport instance) {
    // The fields are filled one after the other, JNativeHookWrapper first, so if the second
    // provider's get throws, the first field is already set and the second is not.
    injectJNativeHookWrapper(instance, jNativeHookWrapperProvider.get());
    injectWindowsGlobalKeyWrapper(instance, windowsGlobalKeyWrapperProvider.get());
  }

  public static MembersInjector<RemoteViewport> create(
      Provider<JNativeHookWrapper> jNativeHookWrapperProvider,
      Provider<WindowsGlobalKeyWrapper> windowsGlobalKeyWrapperProvider) {
    return new RemoteViewport_MembersInjector(jNativeHookWrapperProvider, windowsGlobalKeyWrapperProvider);
  }

  // Names the exact field this method writes, and the assignment below needs that field to be
  // reachable from this package.
  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.views.RemoteViewport.jNativeHookWrapper")
  public static void injectJNativeHookWrapper(RemoteViewport instance,
      JNativeHookWrapper jNativeHookWrapper) {
    instance.jNativeHookWrapper = jNativeHookWrapper;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.views.RemoteViewport.windowsGlobalKeyWrapper")
  public static void injectWindowsGlobalKeyWrapper(RemoteViewport instance,
      WindowsGlobalKeyWrapper windowsGlobalKeyWrapper) {
    instance.windowsGlobalKeyWrapper = windowsGlobalKeyWrapper;
  }
}
