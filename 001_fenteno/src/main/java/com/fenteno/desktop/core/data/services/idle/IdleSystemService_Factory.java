/*
 * Supplies IdleSystemService instances by combining five providers, one of them for the
 * JNativeHookWrapper, into a single constructor call. create stores the providers, and get
 * resolves each of them once per call and forwards the results to newInstance. newInstance builds
 * the service from values the caller already holds.
 */
package com.fenteno.desktop.core.data.services.idle;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class IdleSystemService_Factory implements Factory<IdleSystemService> {
  /**
   * Provider fields are final and set only in the private constructor, which keeps the factory's
   * sources fixed for its lifetime.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<JNativeHookWrapper> jNativeHookWrapperProvider;

  private IdleSystemService_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<JNativeHookWrapper> jNativeHookWrapperProvider) {
    this.contextProvider = contextProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.jNativeHookWrapperProvider = jNativeHookWrapperProvider;
  }

  /**
   * The five provider calls run in parameter order each time, so every call builds a new
   * IdleSystemService, while the dependencies it receives are whatever the providers return.
   */
  @Override
  public IdleSystemService get() {
    return newInstance(contextProvider.get(), preferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), logServiceProvider.get(), jNativeHookWrapperProvider.get());
  }

  /**
   * No provider is invoked here; resolution waits until get.
   */
  public static IdleSystemService_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<JNativeHookWrapper> jNativeHookWrapperProvider) {
    return new IdleSystemService_Factory(contextProvider, preferenceRepositoryProvider, currentUserRepositoryProvider, logServiceProvider, jNativeHookWrapperProvider);
  }

  /**
   * Arguments pass through by position, so they must stay aligned with the IdleSystemService
   * constructor.
   */
  public static IdleSystemService newInstance(IApplicationContext context,
      ILocalPreferenceRepository preferenceRepository,
      ICurrentUserRepository currentUserRepository, ILogService logService,
      JNativeHookWrapper jNativeHookWrapper) {
    return new IdleSystemService(context, preferenceRepository, currentUserRepository, logService, jNativeHookWrapper);
  }
}
