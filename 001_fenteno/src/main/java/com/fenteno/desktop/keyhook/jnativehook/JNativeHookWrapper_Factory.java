/*
 * Builds JNativeHookWrapper objects from an application context and a log service. create stores
 * the two providers without reading them. Each get call fetches one value from each provider and
 * passes them to newInstance, which runs the JNativeHookWrapper constructor.
 */
package com.fenteno.desktop.keyhook.jnativehook;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JNativeHookWrapper_Factory implements Factory<JNativeHookWrapper> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private JNativeHookWrapper_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public JNativeHookWrapper get() {
    return newInstance(contextProvider.get(), logServiceProvider.get());
  }

  public static JNativeHookWrapper_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    return new JNativeHookWrapper_Factory(contextProvider, logServiceProvider);
  }

  // Static entry for building a wrapper from values already in hand. The context comes first and
  // the log service second, matching the constructor call below.
  public static JNativeHookWrapper newInstance(IApplicationContext context, ILogService logService) {
    return new JNativeHookWrapper(context, logService);
  }
}
