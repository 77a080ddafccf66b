package com.fenteno.desktop.di.components.core;

import com.fenteno.desktop.DateTimeLocaleUtils;
import com.fenteno.desktop.DateTimeLocaleUtils_Factory;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.di.modules.utils.LocaleModule;
import com.fenteno.desktop.di.modules.utils.LocaleModule_ProvideLocaleServiceFactory;
import com.fenteno.desktop.di.modules.utils.LoggerModule;
import com.fenteno.desktop.di.modules.utils.LoggerModule_ProvideLogServiceFactory;
import com.fenteno.desktop.di.modules.utils.LoggerModule_ProvideSimpleLogServiceFactory;
import com.fenteno.desktop.di.modules.utils.UtilsProviderModule;
import com.fenteno.desktop.di.modules.utils.UtilsProviderModule_ProvideDateTimeUtilsFactory;
import com.fenteno.desktop.di.modules.utils.UtilsProviderModule_ProvideJNativeHookFactory;
import com.fenteno.desktop.di.modules.utils.UtilsProviderModule_ProvideWindowsGlobalKeyWrapperFactory;
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper;
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.logger.ISimpleLogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds UtilsComponent from three modules and three parent components. It exposes the logging,
 * locale, date-time and key-hook services.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerUtilsComponent {
  private DaggerUtilsComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private LoggerModule loggerModule;

    private LocaleModule localeModule;

    private UtilsProviderModule utilsProviderModule;

    private DatabaseCoreComponent databaseCoreComponent;

    private ContextComponent contextComponent;

    private NetworkCoreComponent networkCoreComponent;

    private Builder() {
    }

    /**
     * Each setter rejects null with NullPointerException. The last value set wins.
     */
    public Builder loggerModule(LoggerModule loggerModule) {
      this.loggerModule = Preconditions.checkNotNull(loggerModule);
      return this;
    }

    public Builder localeModule(LocaleModule localeModule) {
      this.localeModule = Preconditions.checkNotNull(localeModule);
      return this;
    }

    public Builder utilsProviderModule(UtilsProviderModule utilsProviderModule) {
      this.utilsProviderModule = Preconditions.checkNotNull(utilsProviderModule);
      return this;
    }

    public Builder databaseCoreComponent(DatabaseCoreComponent databaseCoreComponent) {
      this.databaseCoreComponent = Preconditions.checkNotNull(databaseCoreComponent);
      return this;
    }

    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public Builder networkCoreComponent(NetworkCoreComponent networkCoreComponent) {
      this.networkCoreComponent = Preconditions.checkNotNull(networkCoreComponent);
      return this;
    }

    /**
     * The three modules are optional and get default instances. The database, context and network
     * components must be set, or build throws IllegalStateException.
     */
    public UtilsComponent build() {
      if (loggerModule == null) {
        this.loggerModule = new LoggerModule();
      }
      if (localeModule == null) {
        this.localeModule = new LocaleModule();
      }
      if (utilsProviderModule == null) {
        this.utilsProviderModule = new UtilsProviderModule();
      }
      Preconditions.checkBuilderRequirement(databaseCoreComponent, DatabaseCoreComponent.class);
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(networkCoreComponent, NetworkCoreComponent.class);
      return new UtilsComponentImpl(loggerModule, localeModule, utilsProviderModule, databaseCoreComponent, contextComponent, networkCoreComponent);
    }
  }

  private static final class UtilsComponentImpl implements UtilsComponent {
    private final UtilsComponentImpl utilsComponentImpl = this;

    Provider<IApplicationContext> getContextProvider;

    Provider<DatabaseService> databaseServiceProvider;

    Provider<ILogService> provideLogServiceProvider;

    Provider<JNativeHookWrapper> provideJNativeHookProvider;

    Provider<WindowsGlobalKeyWrapper> provideWindowsGlobalKeyWrapperProvider;

    Provider<ISimpleLogService> provideSimpleLogServiceProvider;

    Provider<ILocale> provideLocaleServiceProvider;

    Provider<IDateTimeUtils> provideDateTimeUtilsProvider;

    Provider<DateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

    Provider<IDateTimeLocaleUtils> bindDateTimeLocaleUtilsProvider;

    UtilsComponentImpl(LoggerModule loggerModuleParam, LocaleModule localeModuleParam,
        UtilsProviderModule utilsProviderModuleParam,
        DatabaseCoreComponent databaseCoreComponentParam, ContextComponent contextComponentParam,
        NetworkCoreComponent networkCoreComponentParam) {
      initialize(loggerModuleParam, localeModuleParam, utilsProviderModuleParam, databaseCoreComponentParam, contextComponentParam, networkCoreComponentParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LoggerModule loggerModuleParam,
        final LocaleModule localeModuleParam, final UtilsProviderModule utilsProviderModuleParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ContextComponent contextComponentParam,
        final NetworkCoreComponent networkCoreComponentParam) {
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.databaseServiceProvider = new DatabaseServiceProvider(databaseCoreComponentParam);
      // There is one log service per component, built lazily from the context and database
      // service. Both providers must already be assigned here, or null is passed to the factory.
      this.provideLogServiceProvider = DoubleCheck.provider(LoggerModule_ProvideLogServiceFactory.create(loggerModuleParam, getContextProvider, databaseServiceProvider));
      // Both key-hook wrappers receive the same cached log service. Each wrapper is itself created
      // once, on the first call to its getter.
      this.provideJNativeHookProvider = DoubleCheck.provider(UtilsProviderModule_ProvideJNativeHookFactory.create(utilsProviderModuleParam, getContextProvider, provideLogServiceProvider));
      this.provideWindowsGlobalKeyWrapperProvider = DoubleCheck.provider(UtilsProviderModule_ProvideWindowsGlobalKeyWrapperFactory.create(utilsProviderModuleParam, getContextProvider, provideLogServiceProvider));
      // The simple log service takes only the context, so building it never asks the database
      // component for anything.
      this.provideSimpleLogServiceProvider = DoubleCheck.provider(LoggerModule_ProvideSimpleLogServiceFactory.create(loggerModuleParam, getContextProvider));
      // Locale and date-time utils both depend on the database service. DatabaseServiceProvider
      // asks databaseCoreComponent anew on every get; the only caching is in these DoubleCheck
      // wrappers.
      this.provideLocaleServiceProvider = DoubleCheck.provider(LocaleModule_ProvideLocaleServiceFactory.create(localeModuleParam, getContextProvider, databaseServiceProvider));
      this.provideDateTimeUtilsProvider = DoubleCheck.provider(UtilsProviderModule_ProvideDateTimeUtilsFactory.create(utilsProviderModuleParam, databaseServiceProvider));
      // This reads the cached locale and date-time providers, so every DateTimeLocaleUtils built
      // from it shares those same two instances.
      this.dateTimeLocaleUtilsProvider = DateTimeLocaleUtils_Factory.create(provideLocaleServiceProvider, provideDateTimeUtilsProvider);
      // DateTimeLocaleUtils_Factory is unscoped and makes a new instance on every get. Wrapping it
      // in DoubleCheck makes getDateTimeLocaleUtils return one shared instance. The raw cast only
      // bridges Provider<DateTimeLocaleUtils> to Provider<IDateTimeLocaleUtils>.
      this.bindDateTimeLocaleUtilsProvider = DoubleCheck.provider((Provider) dateTimeLocaleUtilsProvider);
    }

    @Override
    public JNativeHookWrapper getJNativeHookWrapper() {
      return provideJNativeHookProvider.get();
    }

    @Override
    public WindowsGlobalKeyWrapper getWindowsGlobalKeyWrapper() {
      return provideWindowsGlobalKeyWrapperProvider.get();
    }

    @Override
    public ILogService getLogService() {
      return provideLogServiceProvider.get();
    }

    @Override
    public ISimpleLogService getSimpleLogService() {
      return provideSimpleLogServiceProvider.get();
    }

    @Override
    public ILocale getLocaleService() {
      return provideLocaleServiceProvider.get();
    }

    @Override
    public IDateTimeLocaleUtils getDateTimeLocaleUtils() {
      return bindDateTimeLocaleUtilsProvider.get();
    }

    @Override
    public IDateTimeUtils getDateTimeUtils() {
      return provideDateTimeUtilsProvider.get();
    }

    private static final class GetContextProvider implements Provider<IApplicationContext> {
      private final ContextComponent contextComponent;

      GetContextProvider(ContextComponent contextComponent) {
        this.contextComponent = contextComponent;
      }

      @Override
      public IApplicationContext get() {
        // This null check runs on every get, not at build time, so a missing context surfaces only
        // when a service first needs it.
        return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
      }
    }

    private static final class DatabaseServiceProvider implements Provider<DatabaseService> {
      private final DatabaseCoreComponent databaseCoreComponent;

      DatabaseServiceProvider(DatabaseCoreComponent databaseCoreComponent) {
        this.databaseCoreComponent = databaseCoreComponent;
      }

      @Override
      public DatabaseService get() {
        // If databaseCoreComponent returns null, this fails here with NullPointerException rather
        // than later inside a consumer.
        return Preconditions.checkNotNullFromComponent(databaseCoreComponent.databaseService());
      }
    }
  }
}
