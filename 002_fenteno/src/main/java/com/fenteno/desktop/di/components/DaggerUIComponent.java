/*
 * Builds the UI-level graph that hands out a locale service, root navigator, spell checker, tray
 * and app eventer, each made by a UIModule factory from things a CoreComponent supplies. The
 * Builder needs a CoreComponent and creates a default UIModule if none is given. initialize sets
 * up providers that forward to the core component first, then the five cached providers, each
 * wrapped in DoubleCheck so it is created once per component on first request. Because the spell
 * checker and tray take the cached locale and navigator providers, they share the exact instances
 * that getLocale and getRootNavigator return. The remote graph's builder takes a UIComponent and
 * gets its root navigator from it.
 */
package com.fenteno.desktop.di.components;

import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator;
import com.fenteno.desktop.data.services.appeventer.IAppEventer;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService;
import com.fenteno.desktop.di.modules.UIModule;
import com.fenteno.desktop.di.modules.UIModule_ProvideAppEventerFactory;
import com.fenteno.desktop.di.modules.UIModule_ProvideGrammarServiceFactory;
import com.fenteno.desktop.di.modules.UIModule_ProvideLocaleServiceFactory;
import com.fenteno.desktop.di.modules.UIModule_ProvideRootNavigatorFactory;
import com.fenteno.desktop.di.modules.UIModule_ProvideTrayFactory;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ui.services.grammar.ISpellCheker;
import com.fenteno.desktop.ui.tray.IApplicationTray;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerUIComponent {
  private DaggerUIComponent() {
  }

  // Each call starts an independent graph; two built components never share their cached UI
  // services.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private UIModule uIModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    /**
     * Optional; leaving it unset yields a new UIModule in build, but an explicit null throws
     * NullPointerException immediately.
     */
    public Builder uIModule(UIModule uIModule) {
      this.uIModule = Preconditions.checkNotNull(uIModule);
      return this;
    }

    /**
     * Mandatory: without it build throws IllegalStateException, because every UI service
     * ultimately needs the application context from this component.
     */
    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * Defaulting the module happens before the core check, so the only failure path is a missing
     * CoreComponent.
     */
    public UIComponent build() {
      if (uIModule == null) {
        this.uIModule = new UIModule();
      }
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new UIComponentImpl(uIModule, coreComponent);
    }
  }

  private static final class UIComponentImpl implements UIComponent {
    private final UIComponentImpl uIComponentImpl = this;

    Provider<ApplicationContext> getContextProvider;

    Provider<ILocale> provideLocaleServiceProvider;

    Provider<DatabaseService> getDbServiceProvider;

    Provider<IRootNavigator> provideRootNavigatorProvider;

    Provider<ISpellCheker> provideGrammarServiceProvider;

    Provider<IApplicationTray> provideTrayProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<IAppEventer> provideAppEventerProvider;

    UIComponentImpl(UIModule uIModuleParam, CoreComponent coreComponentParam) {

      initialize(uIModuleParam, coreComponentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final UIModule uIModuleParam, final CoreComponent coreComponentParam) {
      // The context and database providers are created first because the locale factory below
      // takes both as arguments; nothing is read from the core component yet.
      this.getContextProvider = new GetContextProvider(coreComponentParam);
      this.getDbServiceProvider = new GetDbServiceProvider(coreComponentParam);
      this.provideLocaleServiceProvider = DoubleCheck.provider(UIModule_ProvideLocaleServiceFactory.create(uIModuleParam, getContextProvider, getDbServiceProvider));
      this.provideRootNavigatorProvider = DoubleCheck.provider(UIModule_ProvideRootNavigatorFactory.create(uIModuleParam, getContextProvider));
      // Receiving the cached locale provider rather than a fresh factory means the spell checker
      // is built with the same ILocale instance getLocale returns.
      this.provideGrammarServiceProvider = DoubleCheck.provider(UIModule_ProvideGrammarServiceFactory.create(uIModuleParam, getContextProvider, provideLocaleServiceProvider));
      // Likewise the tray gets the cached navigator, so it and getRootNavigator, and through it
      // the remote graph, act on one navigator.
      this.provideTrayProvider = DoubleCheck.provider(UIModule_ProvideTrayFactory.create(uIModuleParam, getContextProvider, provideRootNavigatorProvider));
      this.getApplicationEventServiceProvider = new GetApplicationEventServiceProvider(coreComponentParam);
      // The app eventer depends only on the core event service, which is fetched when the eventer
      // is first requested.
      this.provideAppEventerProvider = DoubleCheck.provider(UIModule_ProvideAppEventerFactory.create(uIModuleParam, getApplicationEventServiceProvider));
    }

    @Override
    public ILocale getLocale() {
      // The first call fetches context and database service from the core component and builds the
      // locale; later calls reuse it.
      return provideLocaleServiceProvider.get();
    }

    @Override
    public IRootNavigator getRootNavigator() {
      return provideRootNavigatorProvider.get();
    }

    @Override
    public ISpellCheker getSpellCheker() {
      // Requesting the spell checker first also creates and caches the locale, so a later
      // getLocale returns that instance.
      return provideGrammarServiceProvider.get();
    }

    @Override
    public IApplicationTray getTray() {
      return provideTrayProvider.get();
    }

    @Override
    public IAppEventer getAppEventer() {
      return provideAppEventerProvider.get();
    }

    /**
     * Pure pass-through with no caching: every get asks the core component again and throws
     * NullPointerException if it returns null.
     */
    private static final class GetContextProvider implements Provider<ApplicationContext> {
      private final CoreComponent coreComponent;

      GetContextProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public ApplicationContext get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getContext());
      }
    }

    private static final class GetDbServiceProvider implements Provider<DatabaseService> {
      private final CoreComponent coreComponent;

      GetDbServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public DatabaseService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getDbService());
      }
    }

    private static final class GetApplicationEventServiceProvider implements Provider<IApplicationEventService> {
      private final CoreComponent coreComponent;

      GetApplicationEventServiceProvider(CoreComponent coreComponent) {
        this.coreComponent = coreComponent;
      }

      @Override
      public IApplicationEventService get() {
        return Preconditions.checkNotNullFromComponent(coreComponent.getApplicationEventService());
      }
    }
  }
}
