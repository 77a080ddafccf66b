/*
 * Assembles the application's dependency graph with Dagger from seven upstream components and
 * exposes only a root navigator and an application tray. A builder collects the upstream
 * components, rejects nulls, and hands them to a private implementation whose constructor wires
 * every provider in a fixed order. Leaf services such as context, logging, locale and the
 * interactors are forwarded from the upstream components on every request. Screen and dialog
 * factories are chained so that the root navigation service depends on the auth stage, which
 * depends back on the root navigator. A delegate placeholder breaks that cycle and is filled in as
 * the last wiring step.
 */
package com.fenteno.desktop.di.components;

import com.fenteno.desktop.auth.childs.anothersession.fragments.AnotherSessionFragment;
import com.fenteno.desktop.auth.childs.anothersession.fragments.AnotherSessionFragment_Factory;
import com.fenteno.desktop.auth.childs.anothersession.fragments.AnotherSessionFragment_Factory_Impl;
import com.fenteno.desktop.auth.childs.form.fragments.AuthFormFragment;
import com.fenteno.desktop.auth.childs.form.fragments.AuthFormFragment_Factory;
import com.fenteno.desktop.auth.childs.form.fragments.AuthFormFragment_Factory_Impl;
import com.fenteno.desktop.auth.childs.oldversion.fragments.OldVersionFragment;
import com.fenteno.desktop.auth.childs.oldversion.fragments.OldVersionFragment_Factory;
import com.fenteno.desktop.auth.childs.oldversion.fragments.OldVersionFragment_Factory_Impl;
import com.fenteno.desktop.auth.childs.sessionend.fragments.SessionEndFragment;
import com.fenteno.desktop.auth.childs.sessionend.fragments.SessionEndFragment_Factory;
import com.fenteno.desktop.auth.childs.sessionend.fragments.SessionEndFragment_Factory_Impl;
import com.fenteno.desktop.auth.childs.sessionlimit.fragments.SessionLimitFragment;
import com.fenteno.desktop.auth.childs.sessionlimit.fragments.SessionLimitFragment_Factory;
import com.fenteno.desktop.auth.childs.sessionlimit.fragments.SessionLimitFragment_Factory_Impl;
import com.fenteno.desktop.auth.childs.update.fragments.AuthUpdateFragment;
import com.fenteno.desktop.auth.childs.update.fragments.AuthUpdateFragment_Factory;
import com.fenteno.desktop.auth.childs.update.fragments.AuthUpdateFragment_Factory_Impl;
import com.fenteno.desktop.auth.fragments.AuthFragment;
import com.fenteno.desktop.auth.fragments.AuthFragment_Factory;
import com.fenteno.desktop.auth.fragments.AuthFragment_Factory_Impl;
import com.fenteno.desktop.auth.navigator.AuthFragmentNavigator;
import com.fenteno.desktop.auth.navigator.AuthFragmentNavigator_Factory;
import com.fenteno.desktop.auth.navigator.AuthFragmentNavigator_Factory_Impl;
import com.fenteno.desktop.auth.stages.AuthStage;
import com.fenteno.desktop.auth.stages.AuthStage_Factory;
import com.fenteno.desktop.auth.stages.AuthStage_Factory_Impl;
import com.fenteno.desktop.auth.tray.AuthTray;
import com.fenteno.desktop.auth.tray.AuthTray_Factory;
import com.fenteno.desktop.auth.tray.AuthTray_Factory_Impl;
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog;
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog_Factory;
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog_Factory_Impl;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.network.INetworkService;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.PlatformComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.components.logic.LogicComponent;
import com.fenteno.desktop.di.components.logic.SharedLogicComponent;
import com.fenteno.desktop.di.components.ui.BaseUIComponent;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.platform.fileprocess.IAgentProcessController;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.tray.ApplicationTray;
import com.fenteno.desktop.tray.ApplicationTray_Factory;
import com.fenteno.desktop.tray.IApplicationTray;
import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.desktop.ui.services.navigation.RootNavigationService;
import com.fenteno.desktop.ui.services.navigation.RootNavigationService_Factory;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment_Factory;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment_Factory_Impl;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage_Factory;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage_Factory_Impl;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Static entry point to the graph: it cannot be instantiated, and a graph is obtained only through
 * builder().build().
 */
@DaggerGenerated
@SuppressWarnings("unchecked")
public final class DaggerAppComponent {
    private DaggerAppComponent() {
    }

    /**
     * Each call returns a new, empty builder, so separate callers never share builder state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the seven upstream components that the graph forwards to. Every setter must be
     * called before build(), in any order; calling a setter twice keeps only the last value.
     */
    public static final class Builder {
        /**
         * Holds the component that supplies the application context; it stays null until its
         * setter is called.
         */
        private ContextComponent contextComponent;

        private BaseUIComponent baseUIComponent;

        private UtilsComponent utilsComponent;

        private AppCoreComponent appCoreComponent;

        private LogicComponent logicComponent;

        private SharedLogicComponent sharedLogicComponent;

        private PlatformComponent platformComponent;

        private Builder() {
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on a null argument, so a stored
         * component is never null. Returning this allows chained calls.
         */
        public Builder contextComponent(ContextComponent contextComponent) {
            this.contextComponent = Preconditions.checkNotNull(contextComponent);
            return this;
        }

        public Builder baseUIComponent(BaseUIComponent baseUIComponent) {
            this.baseUIComponent = Preconditions.checkNotNull(baseUIComponent);
            return this;
        }

        public Builder utilsComponent(UtilsComponent utilsComponent) {
            this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
            return this;
        }

        public Builder appCoreComponent(AppCoreComponent appCoreComponent) {
            this.appCoreComponent = Preconditions.checkNotNull(appCoreComponent);
            return this;
        }

        public Builder logicComponent(LogicComponent logicComponent) {
            this.logicComponent = Preconditions.checkNotNull(logicComponent);
            return this;
        }

        public Builder sharedLogicComponent(SharedLogicComponent sharedLogicComponent) {
            this.sharedLogicComponent = Preconditions.checkNotNull(sharedLogicComponent);
            return this;
        }

        public Builder platformComponent(PlatformComponent platformComponent) {
            this.platformComponent = Preconditions.checkNotNull(platformComponent);
            return this;
        }

        /**
         * Checks the components in declaration order and throws IllegalStateException naming the
         * first one still unset. For example, if only platformComponent is missing, the first six
         * checks pass and the seventh throws. The builder is not cleared, so a second build() call
         * yields a second, independent graph over the same upstream components.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
            Preconditions.checkBuilderRequirement(baseUIComponent, BaseUIComponent.class);
            Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
            Preconditions.checkBuilderRequirement(appCoreComponent, AppCoreComponent.class);
            Preconditions.checkBuilderRequirement(logicComponent, LogicComponent.class);
            Preconditions.checkBuilderRequirement(sharedLogicComponent, SharedLogicComponent.class);
            Preconditions.checkBuilderRequirement(platformComponent, PlatformComponent.class);
            // The argument order must match the AppComponentImpl constructor, which receives its
            // components positionally.
            return new AppComponentImpl(contextComponent, baseUIComponent, utilsComponent, appCoreComponent, logicComponent, sharedLogicComponent, platformComponent);
        }
    }

    /**
     * Holds one provider per binding and serves the two AppComponent methods from them. Only the
     * root navigator and the application tray providers add caching; the other providers shown
     * here are not wrapped in DoubleCheck.
     */
    private static final class AppComponentImpl implements AppComponent {
        private final AppComponentImpl appComponentImpl = this;

        /**
         * Adapter fields such as this one call the upstream component on every get(); whether the
         * same object comes back each time depends on that component.
         */
        Provider<IApplicationContext> getContextProvider;

        Provider<ILogService> getLogServiceProvider;

        Provider<ILocale> getLocaleServiceProvider;

        Provider<IScreenDpiChangeListener> getScreenDpiChangeListenerProvider;

        /**
         * Starts as a DelegateFactory placeholder so that providers built earlier can receive it.
         * After initialize2 finishes, it forwards to a cached RootNavigationService, so every
         * holder sees one navigator instance.
         */
        Provider<IRootNavigator> bindRootNavigationServiceProvider;

        Provider<WebPreferenceInteractor> getWebPreferenceInteractorProvider;

        /**
         * Concrete factory kept as a field because the matching Factory provider below is created
         * by wrapping it.
         */
        InterceptingBrowserFragment_Factory interceptingBrowserFragmentProvider;

        /**
         * The numbered factoryProvider fields follow creation order; which screen each one serves
         * is shown only by its type parameter.
         */
        Provider<InterceptingBrowserFragment.Factory> factoryProvider;

        InterceptingBrowserStage_Factory interceptingBrowserStageProvider;

        Provider<InterceptingBrowserStage.Factory> factoryProvider2;

        AuthFragmentNavigator_Factory authFragmentNavigatorProvider;

        Provider<AuthFragmentNavigator.Factory> factoryProvider3;

        Provider<IAuthInteractor> getAuthInteractorProvider;

        Provider<ILinkInteractor> getLinkInteractorProvider;

        Provider<IProfileInteractor> getProfileInteractorProvider;

        Provider<ILocalPreferenceInteractor> getLocalPreferenceInteractorProvider;

        Provider<IUpdateInteractor> getUpdateInteractorProvider;

        /**
         * Uncached ApplicationTray factory; the rest of the graph reaches it only through
         * bindApplicationTrayProvider.
         */
        Provider<ApplicationTray> applicationTrayProvider;

        /**
         * DoubleCheck wrapper, so the first ApplicationTray created is reused for
         * getApplicationTray() and for every AuthTray.
         */
        Provider<IApplicationTray> bindApplicationTrayProvider;

        AuthTray_Factory authTrayProvider;

        Provider<AuthTray.Factory> factoryProvider4;

        Provider<IAgentProcessController> getAgentProcessControllerProvider;

        AnotherSessionFragment_Factory anotherSessionFragmentProvider;

        Provider<AnotherSessionFragment.Factory> factoryProvider5;

        OldVersionFragment_Factory oldVersionFragmentProvider;

        Provider<OldVersionFragment.Factory> factoryProvider6;

        Provider<IRdaInteractor> getRdaInteractorProvider;

        Provider<IAnonymousInteractor> getAnonymousInteractorProvider;

        Provider<ICentrifugeController> getCentrifugeControllerProvider;

        Provider<ISoundUtils> getSoundUtilsProvider;

        AuthFormFragment_Factory authFormFragmentProvider;

        Provider<AuthFormFragment.Factory> factoryProvider7;

        AuthUpdateFragment_Factory authUpdateFragmentProvider;

        Provider<AuthUpdateFragment.Factory> factoryProvider8;

        SessionLimitFragment_Factory sessionLimitFragmentProvider;

        Provider<SessionLimitFragment.Factory> factoryProvider9;

        SessionEndFragment_Factory sessionEndFragmentProvider;

        Provider<SessionEndFragment.Factory> factoryProvider10;

        Provider<INetworkService> getNetworkServiceProvider;

        CheckHostsDialog_Factory checkHostsDialogProvider;

        Provider<CheckHostsDialog.Factory> factoryProvider11;

        AuthFragment_Factory authFragmentProvider;

        Provider<AuthFragment.Factory> factoryProvider12;

        AuthStage_Factory authStageProvider;

        Provider<AuthStage.Factory> factoryProvider13;

        /**
         * Uncached RootNavigationService factory; it is used only as the delegate source for
         * bindRootNavigationServiceProvider, wrapped in DoubleCheck.
         */
        Provider<RootNavigationService> rootNavigationServiceProvider;

        /**
         * The wiring is split across two methods that must run in this order. initialize2 reads
         * fields assigned in initialize, such as oldVersionFragmentProvider and factoryProvider3,
         * and would pass nulls onward if it ran first.
         */
        AppComponentImpl(ContextComponent contextComponentParam, BaseUIComponent baseUIComponentParam, UtilsComponent utilsComponentParam, AppCoreComponent appCoreComponentParam, LogicComponent logicComponentParam, SharedLogicComponent sharedLogicComponentParam, PlatformComponent platformComponentParam) {

            initialize(contextComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, platformComponentParam);
            initialize2(contextComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, platformComponentParam);

        }

        /**
         * Creates the leaf adapters first, then the root navigator placeholder, then the factories
         * that consume them. Each assignment may only use fields already assigned above it; moving
         * a line earlier than its inputs would hand a null provider to the factory.
         */
        private void initialize(final ContextComponent contextComponentParam, final BaseUIComponent baseUIComponentParam, final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam, final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam, final PlatformComponent platformComponentParam) {
            // The context adapter is shared by the browser stage, tray, auth fragment, auth stage
            // and root navigation service factories.
            this.getContextProvider = new GetContextProvider(contextComponentParam);
            this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
            this.getLocaleServiceProvider = new GetLocaleServiceProvider(utilsComponentParam);
            this.getScreenDpiChangeListenerProvider = new GetScreenDpiChangeListenerProvider(baseUIComponentParam);
            // Placeholder for the cyclic root navigator binding; its delegate is set at the end of initialize2
            this.bindRootNavigationServiceProvider = new DelegateFactory<>();
            // WebPreferenceInteractor is requested as a concrete type, unlike the other
            // interactors, which are requested through interfaces.
            this.getWebPreferenceInteractorProvider = new GetWebPreferenceInteractorProvider(logicComponentParam);
            // The intercepting browser fragment needs only web preferences and logging.
            this.interceptingBrowserFragmentProvider = InterceptingBrowserFragment_Factory.create(getWebPreferenceInteractorProvider, getLogServiceProvider);
            // Wraps the fragment factory into a provider of InterceptingBrowserFragment.Factory,
            // which is the form the browser stage consumes.
            this.factoryProvider = InterceptingBrowserFragment_Factory_Impl.createFactoryProvider(interceptingBrowserFragmentProvider);
            // Receives the still-empty root navigator placeholder. Building the factory does not
            // call get() here, but any get() on the placeholder before setDelegate runs throws
            // IllegalStateException.
            this.interceptingBrowserStageProvider = InterceptingBrowserStage_Factory.create(getContextProvider, bindRootNavigationServiceProvider, getLogServiceProvider, getLocaleServiceProvider, factoryProvider);
            this.factoryProvider2 = InterceptingBrowserStage_Factory_Impl.createFactoryProvider(interceptingBrowserStageProvider);
            // The auth navigator depends only on the browser stage factory, which puts it on the
            // path that leads back to the root navigator.
            this.authFragmentNavigatorProvider = AuthFragmentNavigator_Factory.create(factoryProvider2);
            this.factoryProvider3 = AuthFragmentNavigator_Factory_Impl.createFactoryProvider(authFragmentNavigatorProvider);
            // The five LogicComponent interactor adapters are created together because the later
            // factories draw on them in various combinations.
            this.getAuthInteractorProvider = new GetAuthInteractorProvider(logicComponentParam);
            this.getLinkInteractorProvider = new GetLinkInteractorProvider(logicComponentParam);
            this.getProfileInteractorProvider = new GetProfileInteractorProvider(logicComponentParam);
            this.getLocalPreferenceInteractorProvider = new GetLocalPreferenceInteractorProvider(logicComponentParam);
            this.getUpdateInteractorProvider = new GetUpdateInteractorProvider(logicComponentParam);
            // ApplicationTray also receives the root navigator placeholder, a second route back
            // into the cycle.
            this.applicationTrayProvider = ApplicationTray_Factory.create(getContextProvider, bindRootNavigationServiceProvider, getLocaleServiceProvider, getLogServiceProvider);
            // The raw Provider cast lets a Provider of ApplicationTray stand in for a Provider of
            // IApplicationTray; the class-level unchecked suppression covers it. DoubleCheck
            // caches the first instance it creates.
            this.bindApplicationTrayProvider = DoubleCheck.provider((Provider) applicationTrayProvider);
            // AuthTray gets the cached tray provider, so every AuthTray built from it shares the
            // single ApplicationTray.
            this.authTrayProvider = AuthTray_Factory.create(bindApplicationTrayProvider, getLocaleServiceProvider);
            this.factoryProvider4 = AuthTray_Factory_Impl.createFactoryProvider(authTrayProvider);
            // The agent process controller comes from PlatformComponent and is consumed only by
            // the auth fragment factory.
            this.getAgentProcessControllerProvider = new GetAgentProcessControllerProvider(platformComponentParam);
            // The another-session fragment combines profile and auth interactors with logging and
            // locale.
            this.anotherSessionFragmentProvider = AnotherSessionFragment_Factory.create(getProfileInteractorProvider, getAuthInteractorProvider, getLogServiceProvider, getLocaleServiceProvider);
            this.factoryProvider5 = AnotherSessionFragment_Factory_Impl.createFactoryProvider(anotherSessionFragmentProvider);
            // OldVersionFragment needs link and local preference interactors; its Factory wrapper
            // is created at the start of initialize2.
            this.oldVersionFragmentProvider = OldVersionFragment_Factory.create(getLinkInteractorProvider, getLocalPreferenceInteractorProvider, getLogServiceProvider, getLocaleServiceProvider);
        }

        /**
         * Continues the wiring and must run after initialize, because it reads
         * oldVersionFragmentProvider, factoryProvider3 through factoryProvider5 and the adapters
         * created there. It ends by resolving the root navigator placeholder.
         */
        private void initialize2(ContextComponent contextComponentParam, final BaseUIComponent baseUIComponentParam, final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam, final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam, final PlatformComponent platformComponentParam) {
            this.factoryProvider6 = OldVersionFragment_Factory_Impl.createFactoryProvider(oldVersionFragmentProvider);
            // IRdaInteractor comes from LogicComponent, while the anonymous interactor and
            // centrifuge controller below come from SharedLogicComponent.
            this.getRdaInteractorProvider = new GetRdaInteractorProvider(logicComponentParam);
            this.getAnonymousInteractorProvider = new GetAnonymousInteractorProvider(sharedLogicComponentParam);
            this.getCentrifugeControllerProvider = new GetCentrifugeControllerProvider(sharedLogicComponentParam);
            // Sound utilities come from AppCoreComponent and are used only by the auth form
            // fragment.
            this.getSoundUtilsProvider = new GetSoundUtilsProvider(appCoreComponentParam);
            // The auth form takes eleven providers, matched to AuthFormFragment_Factory.create by
            // position, so adding a dependency means adding its provider in the same slot.
            this.authFormFragmentProvider = AuthFormFragment_Factory.create(getLocalPreferenceInteractorProvider, getLinkInteractorProvider, getRdaInteractorProvider, getAnonymousInteractorProvider, getAuthInteractorProvider, getUpdateInteractorProvider, getProfileInteractorProvider, getCentrifugeControllerProvider, getLocaleServiceProvider, getSoundUtilsProvider, getLogServiceProvider);
            this.factoryProvider7 = AuthFormFragment_Factory_Impl.createFactoryProvider(authFormFragmentProvider);
            // The update fragment needs the update interactor plus locale and logging.
            this.authUpdateFragmentProvider = AuthUpdateFragment_Factory.create(getUpdateInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
            this.factoryProvider8 = AuthUpdateFragment_Factory_Impl.createFactoryProvider(authUpdateFragmentProvider);
            // SessionLimitFragment and SessionEndFragment take the same two providers, in the same
            // order.
            this.sessionLimitFragmentProvider = SessionLimitFragment_Factory.create(getLocaleServiceProvider, getLogServiceProvider);
            this.factoryProvider9 = SessionLimitFragment_Factory_Impl.createFactoryProvider(sessionLimitFragmentProvider);
            this.sessionEndFragmentProvider = SessionEndFragment_Factory.create(getLocaleServiceProvider, getLogServiceProvider);
            this.factoryProvider10 = SessionEndFragment_Factory_Impl.createFactoryProvider(sessionEndFragmentProvider);
            // The network service is requested only for the check-hosts dialog.
            this.getNetworkServiceProvider = new GetNetworkServiceProvider(appCoreComponentParam);
            // The check-hosts dialog combines local preferences, locale, logging and the network
            // service.
            this.checkHostsDialogProvider = CheckHostsDialog_Factory.create(getLocalPreferenceInteractorProvider, getLocaleServiceProvider, getLogServiceProvider, getNetworkServiceProvider);
            this.factoryProvider11 = CheckHostsDialog_Factory_Impl.createFactoryProvider(checkHostsDialogProvider);
            // The auth fragment gathers eighteen providers: seven shared services, then the tray
            // factory (4), locale, the agent process controller, the seven child factories 5
            // through 11 in order, and logging. Because it needs every child factory, it can only
            // be built after all of them exist.
            this.authFragmentProvider = AuthFragment_Factory.create(getContextProvider, getAuthInteractorProvider, getLinkInteractorProvider, getProfileInteractorProvider, getLocalPreferenceInteractorProvider, getWebPreferenceInteractorProvider, getUpdateInteractorProvider, factoryProvider4, getLocaleServiceProvider, getAgentProcessControllerProvider, factoryProvider5, factoryProvider6, factoryProvider7, factoryProvider8, factoryProvider9, factoryProvider10, factoryProvider11, getLogServiceProvider);
            this.factoryProvider12 = AuthFragment_Factory_Impl.createFactoryProvider(authFragmentProvider);
            // The auth stage gets both the auth navigator factory (3) and the auth fragment
            // factory (12), linking the browser path and the auth screens.
            this.authStageProvider = AuthStage_Factory.create(getContextProvider, getLogServiceProvider, getLocaleServiceProvider, getScreenDpiChangeListenerProvider, factoryProvider3, factoryProvider12);
            this.factoryProvider13 = AuthStage_Factory_Impl.createFactoryProvider(authStageProvider);
            // The root navigation service depends on the auth stage factory (13), closing the
            // cycle: root navigator, then auth stage, then auth navigator, then browser stage,
            // then back to the root navigator.
            this.rootNavigationServiceProvider = RootNavigationService_Factory.create(getContextProvider, getLogServiceProvider, getLocaleServiceProvider, getScreenDpiChangeListenerProvider, factoryProvider13);
            // Points the placeholder at a DoubleCheck-wrapped root navigation service, so the
            // cycle resolves to one cached instance. DelegateFactory allows this only once; a
            // second setDelegate throws IllegalStateException. This must stay the last step, since
            // everything in the cycle has to be built first.
            DelegateFactory.setDelegate(bindRootNavigationServiceProvider, DoubleCheck.provider((Provider) rootNavigationServiceProvider));
        }

        /**
         * Returns the cached root navigator. Only the first call constructs the
         * RootNavigationService; later calls return that same object.
         */
        @Override
        public IRootNavigator getRootNavigator() {
            return bindRootNavigationServiceProvider.get();
        }

        /**
         * Returns the same cached tray instance that each AuthTray receives.
         */
        @Override
        public IApplicationTray getApplicationTray() {
            return bindApplicationTrayProvider.get();
        }

        /**
         * Adapter that asks ContextComponent for the context on every get().
         * checkNotNullFromComponent throws NullPointerException if the upstream method returns
         * null, instead of passing null into a factory.
         */
        private static final class GetContextProvider implements Provider<IApplicationContext> {
            private final ContextComponent contextComponent;

            GetContextProvider(ContextComponent contextComponent) {
                this.contextComponent = contextComponent;
            }

            @Override
            public IApplicationContext get() {
                // The null check runs on each call, so a component that returns null only later
                // still fails at that call.
                return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
            }
        }

        /**
         * Forwards log service requests to UtilsComponent without caching.
         */
        private static final class GetLogServiceProvider implements Provider<ILogService> {
            private final UtilsComponent utilsComponent;

            GetLogServiceProvider(UtilsComponent utilsComponent) {
                this.utilsComponent = utilsComponent;
            }

            @Override
            public ILogService get() {
                return Preconditions.checkNotNullFromComponent(utilsComponent.getLogService());
            }
        }

        /**
         * Forwards locale requests to UtilsComponent, the same component that backs the log
         * adapter above.
         */
        private static final class GetLocaleServiceProvider implements Provider<ILocale> {
            private final UtilsComponent utilsComponent;

            GetLocaleServiceProvider(UtilsComponent utilsComponent) {
                this.utilsComponent = utilsComponent;
            }

            @Override
            public ILocale get() {
                return Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService());
            }
        }

        /**
         * Forwards to BaseUIComponent; only the auth stage and root navigation service factories
         * use it.
         */
        private static final class GetScreenDpiChangeListenerProvider implements Provider<IScreenDpiChangeListener> {
            private final BaseUIComponent baseUIComponent;

            GetScreenDpiChangeListenerProvider(BaseUIComponent baseUIComponent) {
                this.baseUIComponent = baseUIComponent;
            }

            @Override
            public IScreenDpiChangeListener get() {
                return Preconditions.checkNotNullFromComponent(baseUIComponent.getScreenDpiChangeListener());
            }
        }

        /**
         * Forwards to LogicComponent, returning the concrete WebPreferenceInteractor type.
         */
        private static final class GetWebPreferenceInteractorProvider implements Provider<WebPreferenceInteractor> {
            private final LogicComponent logicComponent;

            GetWebPreferenceInteractorProvider(LogicComponent logicComponent) {
                this.logicComponent = logicComponent;
            }

            @Override
            public WebPreferenceInteractor get() {
                return Preconditions.checkNotNullFromComponent(logicComponent.getWebPreferenceInteractor());
            }
        }

        /**
         * Forwards to LogicComponent; the auth fragment, auth form and another-session fragment
         * factories all read through this one adapter.
         */
        private static final class GetAuthInteractorProvider implements Provider<IAuthInteractor> {
            private final LogicComponent logicComponent;

            GetAuthInteractorProvider(LogicComponent logicComponent) {
                this.logicComponent = logicComponent;
            }

            @Override
            public IAuthInteractor get() {
                return Preconditions.checkNotNullFromComponent(logicComponent.getAuthInteractor());
            }
        }

        /**
         * Forwards link interactor requests to LogicComponent on each get().
         */
        private static final class GetLinkInteractorProvider implements Provider<ILinkInteractor> {
            private final LogicComponent logicComponent;

            GetLinkInteractorProvider(LogicComponent logicComponent) {
                this.logicComponent = logicComponent;
            }

            @Override
            public ILinkInteractor get() {
                return Preconditions.checkNotNullFromComponent(logicComponent.getLinkInteractor());
            }
        }

        /**
         * Forwards profile interactor requests to LogicComponent on each get().
         */
        private static final class GetProfileInteractorProvider implements Provider<IProfileInteractor> {
            private final LogicComponent logicComponent;

            GetProfileInteractorProvider(LogicComponent logicComponent) {
                this.logicComponent = logicComponent;
            }

            @Override
            public IProfileInteractor get() {
                return Preconditions.checkNotNullFromComponent(logicComponent.getProfileInteractor());
            }
        }

        /**
         * Forwards to LogicComponent; local preferences feed the old-version, auth form,
         * check-hosts and auth fragment factories.
         */
        private static final class GetLocalPreferenceInteractorProvider implements Provider<ILocalPreferenceInteractor> {
            private final LogicComponent logicComponent;

            GetLocalPreferenceInteractorProvider(LogicComponent logicComponent) {
                this.logicComponent = logicComponent;
            }

            @Override
            public ILocalPreferenceInteractor get() {
                return Preconditions.checkNotNullFromComponent(logicComponent.getLocalPreferenceInteractor());
            }
        }

        /**
         * Forwards update interactor requests to LogicComponent on each get().
         */
        private static final class GetUpdateInteractorProvider implements Provider<IUpdateInteractor> {
            private final LogicComponent logicComponent;

            GetUpdateInteractorProvider(LogicComponent logicComponent) {
                this.logicComponent = logicComponent;
            }

            @Override
            public IUpdateInteractor get() {
                return Preconditions.checkNotNullFromComponent(logicComponent.getUpdateInteractor());
            }
        }

        /**
         * Forwards to PlatformComponent, the only binding this graph draws from that component.
         */
        private static final class GetAgentProcessControllerProvider implements Provider<IAgentProcessController> {
            private final PlatformComponent platformComponent;

            GetAgentProcessControllerProvider(PlatformComponent platformComponent) {
                this.platformComponent = platformComponent;
            }

            @Override
            public IAgentProcessController get() {
                return Preconditions.checkNotNullFromComponent(platformComponent.getAgentProcessController());
            }
        }

        /**
         * Forwards to LogicComponent; only the auth form fragment factory consumes it.
         */
        private static final class GetRdaInteractorProvider implements Provider<IRdaInteractor> {
            private final LogicComponent logicComponent;

            GetRdaInteractorProvider(LogicComponent logicComponent) {
                this.logicComponent = logicComponent;
            }

            @Override
            public IRdaInteractor get() {
                return Preconditions.checkNotNullFromComponent(logicComponent.getRdaInteractor());
            }
        }

        /**
         * Forwards to SharedLogicComponent, not LogicComponent.
         */
        private static final class GetAnonymousInteractorProvider implements Provider<IAnonymousInteractor> {
            private final SharedLogicComponent sharedLogicComponent;

            GetAnonymousInteractorProvider(SharedLogicComponent sharedLogicComponent) {
                this.sharedLogicComponent = sharedLogicComponent;
            }

            @Override
            public IAnonymousInteractor get() {
                return Preconditions.checkNotNullFromComponent(sharedLogicComponent.getAnonymousInteractor());
            }
        }

        /**
         * Forwards to SharedLogicComponent; like the anonymous interactor, it is consumed only by
         * the auth form fragment factory.
         */
        private static final class GetCentrifugeControllerProvider implements Provider<ICentrifugeController> {
            private final SharedLogicComponent sharedLogicComponent;

            GetCentrifugeControllerProvider(SharedLogicComponent sharedLogicComponent) {
                this.sharedLogicComponent = sharedLogicComponent;
            }

            @Override
            public ICentrifugeController get() {
                return Preconditions.checkNotNullFromComponent(sharedLogicComponent.getCentrifugeController());
            }
        }

        /**
         * Forwards to AppCoreComponent; a null from getSoundUtils fails here with
         * NullPointerException.
         */
        private static final class GetSoundUtilsProvider implements Provider<ISoundUtils> {
            private final AppCoreComponent appCoreComponent;

            GetSoundUtilsProvider(AppCoreComponent appCoreComponent) {
                this.appCoreComponent = appCoreComponent;
            }

            @Override
            public ISoundUtils get() {
                return Preconditions.checkNotNullFromComponent(appCoreComponent.getSoundUtils());
            }
        }

        /**
         * Forwards to AppCoreComponent; only the check-hosts dialog factory uses it.
         */
        private static final class GetNetworkServiceProvider implements Provider<INetworkService> {
            private final AppCoreComponent appCoreComponent;

            GetNetworkServiceProvider(AppCoreComponent appCoreComponent) {
                this.appCoreComponent = appCoreComponent;
            }

            @Override
            public INetworkService get() {
                return Preconditions.checkNotNullFromComponent(appCoreComponent.getNetworkService());
            }
        }
    }
}
