/*
 * Assembles the remote-access object graph from one module and six upstream components, then hands
 * out four cached objects and fills dependency fields on many UI classes. A Builder collects all
 * seven inputs, and build() rejects any that are missing before it constructs RemoteComponentImpl.
 * The impl's constructor calls initialize, which chains providers so that the root navigator, the
 * window manager, the remote service manager and the rda navigator are each created lazily, once
 * per component, on first request. The inject overloads and getLogService skip that cache: they
 * ask the upstream components for a fresh value on every call and null-check it before using it.
 */
package com.fenteno.rda.di.components;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.SharedCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.components.logic.SharedLogicComponent;
import com.fenteno.desktop.di.components.ui.BaseUIComponent;
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper;
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.rda.core.data.services.RdaService;
import com.fenteno.rda.di.modules.RemoteProvidesModule;
import com.fenteno.rda.di.modules.RemoteProvidesModule_ProvideRdaNavigatorFactory;
import com.fenteno.rda.di.modules.RemoteProvidesModule_ProvideRootNavigatorFactory;
import com.fenteno.rda.di.modules.RemoteProvidesModule_ProvideWindowManagerFactory;
import com.fenteno.rda.managers.RemoteServiceManager;
import com.fenteno.rda.managers.RemoteServiceManager_Factory;
import com.fenteno.rda.managers.WindowManager;
import com.fenteno.rda.navigation.IRdaNavigator;
import com.fenteno.rda.ui.remoteaccess.fragments.BaseAccessRemoteRmsFragment;
import com.fenteno.rda.ui.remoteaccess.fragments.BaseAccessRemoteRmsFragment_MembersInjector;
import com.fenteno.rda.ui.remoteaccess.stages.childs.code.fragments.OutgoingCodeRemoteAccessFragment;
import com.fenteno.rda.ui.remoteaccess.stages.childs.code.fragments.OutgoingCodeRemoteAccessFragment_MembersInjector;
import com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment;
import com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment_MembersInjector;
import com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsFragment;
import com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsFragment_MembersInjector;
import com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment;
import com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment_MembersInjector;
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.code.skin.MovableOutgoingCodeRemoteAccessSkin;
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.code.skin.MovableOutgoingCodeRemoteAccessSkin_MembersInjector;
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.connections.skin.MovableRAConnectionsSkin;
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.connections.skin.MovableRAConnectionsSkin_MembersInjector;
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.incoming.skin.MovableIncomingRemoteAccessSkin;
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.incoming.skin.MovableIncomingRemoteAccessSkin_MembersInjector;
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.outgoing.skin.MovableOutgoingRemoteAccessSkin;
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.outgoing.skin.MovableOutgoingRemoteAccessSkin_MembersInjector;
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.viewholder.BaseTableViewHolder;
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.viewholder.BaseTableViewHolder_MembersInjector;
import com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment;
import com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment_MembersInjector;
import com.fenteno.rda.ui.viewer.setting.childs.controllers.GeneralSettingPageControllers;
import com.fenteno.rda.ui.viewer.setting.childs.controllers.GeneralSettingPageControllers_MembersInjector;
import com.fenteno.rda.ui.viewer.setting.childs.controllers.HotKeysSettingPageControllers;
import com.fenteno.rda.ui.viewer.setting.childs.controllers.HotKeysSettingPageControllers_MembersInjector;
import com.fenteno.rda.ui.viewer.setting.childs.controllers.SecuritySettingPageControllers;
import com.fenteno.rda.ui.viewer.setting.childs.controllers.SecuritySettingPageControllers_MembersInjector;
import com.fenteno.rda.ui.viewer.setting.childs.fragments.GeneralSettingPageFragment;
import com.fenteno.rda.ui.viewer.setting.childs.fragments.GeneralSettingPageFragment_MembersInjector;
import com.fenteno.rda.ui.viewer.setting.childs.fragments.HotKeysSettingPageFragment;
import com.fenteno.rda.ui.viewer.setting.childs.fragments.SecuritySettingPageFragment;
import com.fenteno.rda.ui.viewer.setting.childs.fragments.SecuritySettingPageFragment_MembersInjector;
import com.fenteno.rda.ui.viewer.setting.childs.views.HotKeyInputField;
import com.fenteno.rda.ui.viewer.setting.childs.views.HotKeyInputField_MembersInjector;
import com.fenteno.rda.ui.viewer.setting.contextmenu.QualityContextMenu;
import com.fenteno.rda.ui.viewer.setting.contextmenu.QualityContextMenu_MembersInjector;
import com.fenteno.rda.ui.viewer.setting.contextmenu.SaveChangesContextMenu;
import com.fenteno.rda.ui.viewer.setting.contextmenu.SaveChangesContextMenu_MembersInjector;
import com.fenteno.rda.ui.viewer.setting.contextmenu.SaveScreenRecordingContextMenu;
import com.fenteno.rda.ui.viewer.setting.contextmenu.SaveScreenRecordingContextMenu_MembersInjector;
import com.fenteno.rda.ui.viewer.setting.contextmenu.ScaleContextMenu;
import com.fenteno.rda.ui.viewer.setting.contextmenu.ScaleContextMenu_MembersInjector;
import com.fenteno.rda.ui.viewer.setting.controller.RemoteSettingController;
import com.fenteno.rda.ui.viewer.setting.controller.RemoteSettingController_MembersInjector;
import com.fenteno.rda.ui.viewer.setting.fragment.RemoteSettingFragment;
import com.fenteno.rda.ui.viewer.setting.fragment.RemoteSettingFragment_MembersInjector;
import com.fenteno.rda.ui.viewer.views.RemoteViewport;
import com.fenteno.rda.ui.viewer.views.RemoteViewport_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Stateless entry point. Callers get a Builder from builder(), supply all seven dependencies and
 * call build() to receive the RemoteComponent implementation.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerRemoteComponent {
  // Private so the class is never instantiated; the only way in is the static builder() method.
  private DaggerRemoteComponent() {
  }

  // Returns a new, empty Builder on each call, so separately built components never share their
  // cached singletons.
  public static Builder builder() {
    return new Builder();
  }

  // Mutable collector for the component's inputs. Each setter rejects null at once with a
  // NullPointerException from checkNotNull, but a dependency that is never set is only detected in
  // build(). Calling a setter twice keeps the last value, and setters may be called in any order
  // because each returns this.
  public static final class Builder {
    /**
     * Every field starts null and stays null until its setter runs; build() treats null as "not
     * supplied".
     */
    private RemoteProvidesModule remoteProvidesModule;

    private ContextComponent contextComponent;

    private BaseUIComponent baseUIComponent;

    private SharedLogicComponent sharedLogicComponent;

    private RdaCoreComponent rdaCoreComponent;

    private UtilsComponent utilsComponent;

    private SharedCoreComponent sharedCoreComponent;

    private Builder() {
    }

    /**
     * Supplies the module whose factory methods create the root navigator, window manager and rda
     * navigator inside initialize.
     */
    public Builder remoteProvidesModule(RemoteProvidesModule remoteProvidesModule) {
      this.remoteProvidesModule = Preconditions.checkNotNull(remoteProvidesModule);
      return this;
    }

    /**
     * The context component is used only to back GetContextProvider, which feeds the window
     * manager factory; the impl keeps no reference to it.
     */
    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    /**
     * Required by build() like every other input, so omitting it fails the build even though it is
     * passed on to the impl.
     */
    public Builder baseUIComponent(BaseUIComponent baseUIComponent) {
      this.baseUIComponent = Preconditions.checkNotNull(baseUIComponent);
      return this;
    }

    /**
     * Source of the anonymous interactor and the rda preferences interactor injected into two
     * fragments.
     */
    public Builder sharedLogicComponent(SharedLogicComponent sharedLogicComponent) {
      this.sharedLogicComponent = Preconditions.checkNotNull(sharedLogicComponent);
      return this;
    }

    /**
     * Source of RdaService, used both for fragment injection and for building
     * RemoteServiceManager.
     */
    public Builder rdaCoreComponent(RdaCoreComponent rdaCoreComponent) {
      this.rdaCoreComponent = Preconditions.checkNotNull(rdaCoreComponent);
      return this;
    }

    /**
     * Source of the log service, locale service and both keyboard hook wrappers, which makes it
     * the most widely used input.
     */
    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    /**
     * Source of the image loader injected into the incoming, outgoing, connections and viewer
     * fragments.
     */
    public Builder sharedCoreComponent(SharedCoreComponent sharedCoreComponent) {
      this.sharedCoreComponent = Preconditions.checkNotNull(sharedCoreComponent);
      return this;
    }

    /**
     * Checks the seven fields in the listed order and throws IllegalStateException naming the
     * first missing class. For example, if both utilsComponent and sharedCoreComponent are unset,
     * the message names UtilsComponent. Each successful call creates a new impl, so two builds
     * from one Builder produce two components with separate cached objects.
     */
    public RemoteComponent build() {
      Preconditions.checkBuilderRequirement(remoteProvidesModule, RemoteProvidesModule.class);
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(baseUIComponent, BaseUIComponent.class);
      Preconditions.checkBuilderRequirement(sharedLogicComponent, SharedLogicComponent.class);
      Preconditions.checkBuilderRequirement(rdaCoreComponent, RdaCoreComponent.class);
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(sharedCoreComponent, SharedCoreComponent.class);
      // The impl keeps only the four upstream components that its inject and getter methods call
      // directly; the module and context component are used only while initialize wires the
      // providers.
      return new RemoteComponentImpl(remoteProvidesModule, contextComponent, baseUIComponent, sharedLogicComponent, rdaCoreComponent, utilsComponent, sharedCoreComponent);
    }
  }

  // Concrete component. Four providers wrapped in DoubleCheck cache one instance per
  // RemoteComponentImpl. Every other value is fetched from an upstream component at the moment it
  // is needed.
  private static final class RemoteComponentImpl implements RemoteComponent {
    private final RemoteComponentImpl remoteComponentImpl = this;

    /**
     * These four upstream components are kept as fields because the inject helpers and
     * getLogService call them directly on every request rather than going through the provider
     * fields.
     */
    private final RdaCoreComponent rdaCoreComponent;

    private final UtilsComponent utilsComponent;

    private final SharedLogicComponent sharedLogicComponent;

    private final SharedCoreComponent sharedCoreComponent;

    /**
     * The provider fields are assigned exactly once, in initialize. They are not final because
     * that assignment happens outside the constructor body.
     */
    Provider<IRootNavigator> provideRootNavigatorProvider;

    /**
     * Fields 173 to 181 hold uncached adapters: each get() calls the upstream component again.
     */
    Provider<IApplicationContext> getContextProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<JNativeHookWrapper> getJNativeHookWrapperProvider;

    Provider<WindowsGlobalKeyWrapper> getWindowsGlobalKeyWrapperProvider;

    /**
     * Cached: the window manager is built on the first get() and reused afterwards, both by
     * getWindowManager() and by RemoteServiceManager.
     */
    Provider<WindowManager> provideWindowManagerProvider;

    Provider<RdaService> getRdaServiceProvider;

    /**
     * Cached: the same RemoteServiceManager serves getRemoteServiceManager() and the rda navigator
     * factory.
     */
    Provider<RemoteServiceManager> remoteServiceManagerProvider;

    Provider<IRdaNavigator> provideRdaNavigatorProvider;

    /**
     * Receives all seven inputs, which build() has already verified as non-null.
     */
    RemoteComponentImpl(RemoteProvidesModule remoteProvidesModuleParam,
        ContextComponent contextComponentParam, BaseUIComponent baseUIComponentParam,
        SharedLogicComponent sharedLogicComponentParam, RdaCoreComponent rdaCoreComponentParam,
        UtilsComponent utilsComponentParam, SharedCoreComponent sharedCoreComponentParam) {
      // Stored before initialize runs, though initialize itself reads the parameters rather than
      // these fields.
      this.rdaCoreComponent = rdaCoreComponentParam;
      this.utilsComponent = utilsComponentParam;
      this.sharedLogicComponent = sharedLogicComponentParam;
      this.sharedCoreComponent = sharedCoreComponentParam;

      initialize(remoteProvidesModuleParam, contextComponentParam, baseUIComponentParam, sharedLogicComponentParam, rdaCoreComponentParam, utilsComponentParam, sharedCoreComponentParam);

    }

    /**
     * Order matters here. Each factory's create receives the current value of the provider fields
     * passed to it, so every provider must be assigned before it appears as an argument. Moving
     * the remoteServiceManagerProvider line above the window manager line, for instance, would
     * hand a null provider to RemoteServiceManager_Factory. No objects are built in this method;
     * only provider chains are set up.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final RemoteProvidesModule remoteProvidesModuleParam,
        final ContextComponent contextComponentParam, final BaseUIComponent baseUIComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final RdaCoreComponent rdaCoreComponentParam, final UtilsComponent utilsComponentParam,
        final SharedCoreComponent sharedCoreComponentParam) {
      // The root navigator depends only on the module. DoubleCheck makes the first get() call the
      // module's factory method and makes every later get() return that same object.
      this.provideRootNavigatorProvider = DoubleCheck.provider(RemoteProvidesModule_ProvideRootNavigatorFactory.create(remoteProvidesModuleParam));
      // These adapters cache nothing. Each get() calls the upstream component and throws
      // NullPointerException if it returns null.
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      this.getLocaleServiceProvider = new GetLocaleServiceProvider(utilsComponentParam);
      this.getJNativeHookWrapperProvider = new GetJNativeHookWrapperProvider(utilsComponentParam);
      this.getWindowsGlobalKeyWrapperProvider = new GetWindowsGlobalKeyWrapperProvider(utilsComponentParam);
      // Nothing is constructed yet. On the first get(), the factory pulls the context, the cached
      // root navigator, the log and locale services and both key hook wrappers, then passes them
      // to the module. The resulting WindowManager is cached for the lifetime of this component.
      this.provideWindowManagerProvider = DoubleCheck.provider(RemoteProvidesModule_ProvideWindowManagerFactory.create(remoteProvidesModuleParam, getContextProvider, provideRootNavigatorProvider, getLogServiceProvider, getLocaleServiceProvider, getJNativeHookWrapperProvider, getWindowsGlobalKeyWrapperProvider));
      this.getRdaServiceProvider = new GetRdaServiceProvider(rdaCoreComponentParam);
      // RemoteServiceManager is built through its own factory from RdaService and the cached
      // window manager. Because that provider is cached, the manager and getWindowManager() share
      // one WindowManager.
      this.remoteServiceManagerProvider = DoubleCheck.provider(RemoteServiceManager_Factory.create(getRdaServiceProvider, provideWindowManagerProvider));
      // The rda navigator depends on the cached RemoteServiceManager. A first getRdaNavigator()
      // call can therefore build, in turn, the root navigator, the window manager, the service
      // manager and finally the navigator.
      this.provideRdaNavigatorProvider = DoubleCheck.provider(RemoteProvidesModule_ProvideRdaNavigatorFactory.create(remoteProvidesModuleParam, remoteServiceManagerProvider));
    }

    /**
     * Each inject overload sets dependency fields on an object the caller has already constructed,
     * by delegating to a private helper; it never creates the object. Injecting the same object
     * twice overwrites its fields with freshly fetched upstream values.
     */
    @Override
    public void inject(BaseAccessRemoteRmsFragment fragment) {
      injectBaseAccessRemoteRmsFragment(fragment);
    }

    @Override
    public void inject(OutgoingCodeRemoteAccessFragment outgoingCodeRemoteAccessFragment) {
      injectOutgoingCodeRemoteAccessFragment(outgoingCodeRemoteAccessFragment);
    }

    @Override
    public void inject(IncomingRemoteAccessRmsFragment incomingRemoteAccessRmsFragment) {
      injectIncomingRemoteAccessRmsFragment(incomingRemoteAccessRmsFragment);
    }

    @Override
    public void inject(RemoteConnectionsFragment remoteConnectionsFragment) {
      injectRemoteConnectionsFragment(remoteConnectionsFragment);
    }

    @Override
    public void inject(OutgoingRemoteAccessRmsFragment outgoingRemoteAccessRmsFragment) {
      injectOutgoingRemoteAccessRmsFragment(outgoingRemoteAccessRmsFragment);
    }

    @Override
    public void inject(ConnectViewerFragment connectViewerFragment) {
      injectConnectViewerFragment(connectViewerFragment);
    }

    @Override
    public void inject(HotKeysSettingPageFragment hotKeysFragment) {
    }

    @Override
    public void inject(GeneralSettingPageFragment generalFragment) {
      injectGeneralSettingPageFragment(generalFragment);
    }

    @Override
    public void inject(SecuritySettingPageFragment securityFragment) {
      injectSecuritySettingPageFragment(securityFragment);
    }

    @Override
    public void inject(RemoteSettingFragment remoteSettingFragment) {
      injectRemoteSettingFragment(remoteSettingFragment);
    }

    @Override
    public void inject(BaseTableViewHolder baseTableViewHolder) {
      injectBaseTableViewHolder(baseTableViewHolder);
    }

    @Override
    public void inject(SecuritySettingPageControllers securitySettingPageControllers) {
      injectSecuritySettingPageControllers(securitySettingPageControllers);
    }

    @Override
    public void inject(GeneralSettingPageControllers generalSettingPageControllers) {
      injectGeneralSettingPageControllers(generalSettingPageControllers);
    }

    @Override
    public void inject(HotKeysSettingPageControllers hotKeysSettingPageControllers) {
      injectHotKeysSettingPageControllers(hotKeysSettingPageControllers);
    }

    @Override
    public void inject(RemoteSettingController remoteSettingController) {
      injectRemoteSettingController(remoteSettingController);
    }

    @Override
    public void inject(HotKeyInputField hotKeyInputField) {
      injectHotKeyInputField(hotKeyInputField);
    }

    @Override
    public void inject(RemoteViewport remoteViewport) {
      injectRemoteViewport(remoteViewport);
    }

    @Override
    public void inject(MovableRAConnectionsSkin movableRAConnectionsSkin) {
      injectMovableRAConnectionsSkin(movableRAConnectionsSkin);
    }

    @Override
    public void inject(MovableOutgoingCodeRemoteAccessSkin movableOutgoingCodeRemoteAccessSkin) {
      injectMovableOutgoingCodeRemoteAccessSkin(movableOutgoingCodeRemoteAccessSkin);
    }

    @Override
    public void inject(MovableIncomingRemoteAccessSkin movableIncomingRemoteAccessSkin) {
      injectMovableIncomingRemoteAccessSkin(movableIncomingRemoteAccessSkin);
    }

    @Override
    public void inject(MovableOutgoingRemoteAccessSkin movableOutgoingRemoteAccessSkin) {
      injectMovableOutgoingRemoteAccessSkin(movableOutgoingRemoteAccessSkin);
    }

    @Override
    public void inject(SaveChangesContextMenu saveChangesContextMenu) {
      injectSaveChangesContextMenu(saveChangesContextMenu);
    }

    @Override
    public void inject(ScaleContextMenu scaleContextMenu) {
      injectScaleContextMenu(scaleContextMenu);
    }

    @Override
    public void inject(QualityContextMenu qualityContextMenu) {
      injectQualityContextMenu(qualityContextMenu);
    }

    @Override
    public void inject(SaveScreenRecordingContextMenu saveScreenRecordingContextMenu) {
      injectSaveScreenRecordingContextMenu(saveScreenRecordingContextMenu);
    }

    /**
     * Returns the cached root navigator, creating it on the first call.
     */
    @Override
    public IRootNavigator getRootNavigator() {
      return provideRootNavigatorProvider.get();
    }

    /**
     * Returns the cached window manager, which may also trigger creation of the root navigator if
     * it does not exist yet.
     */
    @Override
    public WindowManager getWindowManager() {
      return provideWindowManagerProvider.get();
    }

    /**
     * Returns the cached RemoteServiceManager, which may build the window manager chain on its
     * first call.
     */
    @Override
    public RemoteServiceManager getRemoteServiceManager() {
      return remoteServiceManagerProvider.get();
    }

    /**
     * Returns the cached rda navigator, which may build the whole chain described in initialize on
     * its first call.
     */
    @Override
    public IRdaNavigator getRdaNavigator() {
      return provideRdaNavigatorProvider.get();
    }

    /**
     * Not cached here: each call asks utilsComponent again. Whether the same logger comes back
     * depends on that component. A null result raises NullPointerException.
     */
    @Override
    public ILogService getLogService() {
      return Preconditions.checkNotNullFromComponent(utilsComponent.getLogService());
    }

    /**
     * Pattern shared by every helper below: each value is fetched from its upstream component at
     * injection time, checked by checkNotNullFromComponent, which throws NullPointerException on
     * null, and then written by the matching MembersInjector. Injection follows the listed order,
     * so if the log service came back null here, the RdaService field would already be set. The
     * same instance is returned.
     */
    private BaseAccessRemoteRmsFragment injectBaseAccessRemoteRmsFragment(
        BaseAccessRemoteRmsFragment instance) {
      BaseAccessRemoteRmsFragment_MembersInjector.injectRdaService(instance, Preconditions.checkNotNullFromComponent(rdaCoreComponent.getRdaService()));
      BaseAccessRemoteRmsFragment_MembersInjector.injectLogService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      return instance;
    }

    /**
     * Takes four values from three upstream components; the anonymous interactor is the only one
     * from sharedLogicComponent.
     */
    private OutgoingCodeRemoteAccessFragment injectOutgoingCodeRemoteAccessFragment(
        OutgoingCodeRemoteAccessFragment instance) {
      OutgoingCodeRemoteAccessFragment_MembersInjector.injectRdaService(instance, Preconditions.checkNotNullFromComponent(rdaCoreComponent.getRdaService()));
      OutgoingCodeRemoteAccessFragment_MembersInjector.injectAnonymousInteractor(instance, Preconditions.checkNotNullFromComponent(sharedLogicComponent.getAnonymousInteractor()));
      OutgoingCodeRemoteAccessFragment_MembersInjector.injectLogService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      OutgoingCodeRemoteAccessFragment_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * Image loader first, then RdaService, locale and log. A null from a later call leaves the
     * earlier fields already injected.
     */
    private IncomingRemoteAccessRmsFragment injectIncomingRemoteAccessRmsFragment(
        IncomingRemoteAccessRmsFragment instance) {
      IncomingRemoteAccessRmsFragment_MembersInjector.injectImageLoader(instance, Preconditions.checkNotNullFromComponent(sharedCoreComponent.getImageLoader()));
      IncomingRemoteAccessRmsFragment_MembersInjector.injectRdaService(instance, Preconditions.checkNotNullFromComponent(rdaCoreComponent.getRdaService()));
      IncomingRemoteAccessRmsFragment_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      IncomingRemoteAccessRmsFragment_MembersInjector.injectLogService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      return instance;
    }

    /**
     * Same three kinds of dependency as the incoming fragment minus the locale service, in a
     * different order.
     */
    private RemoteConnectionsFragment injectRemoteConnectionsFragment(
        RemoteConnectionsFragment instance) {
      RemoteConnectionsFragment_MembersInjector.injectLogService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      RemoteConnectionsFragment_MembersInjector.injectRdaService(instance, Preconditions.checkNotNullFromComponent(rdaCoreComponent.getRdaService()));
      RemoteConnectionsFragment_MembersInjector.injectImageLoader(instance, Preconditions.checkNotNullFromComponent(sharedCoreComponent.getImageLoader()));
      return instance;
    }

    /**
     * Four dependencies: RdaService, image loader, locale and log services.
     */
    private OutgoingRemoteAccessRmsFragment injectOutgoingRemoteAccessRmsFragment(
        OutgoingRemoteAccessRmsFragment instance) {
      OutgoingRemoteAccessRmsFragment_MembersInjector.injectRdaService(instance, Preconditions.checkNotNullFromComponent(rdaCoreComponent.getRdaService()));
      OutgoingRemoteAccessRmsFragment_MembersInjector.injectImageLoader(instance, Preconditions.checkNotNullFromComponent(sharedCoreComponent.getImageLoader()));
      OutgoingRemoteAccessRmsFragment_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      OutgoingRemoteAccessRmsFragment_MembersInjector.injectLogService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      return instance;
    }

    /**
     * The widest set in this component, with five values from four upstream components, including
     * the rda preferences interactor from sharedLogicComponent.
     */
    private ConnectViewerFragment injectConnectViewerFragment(ConnectViewerFragment instance) {
      ConnectViewerFragment_MembersInjector.injectRdaService(instance, Preconditions.checkNotNullFromComponent(rdaCoreComponent.getRdaService()));
      ConnectViewerFragment_MembersInjector.injectRdaPreferencesInteractor(instance, Preconditions.checkNotNullFromComponent(sharedLogicComponent.getRdaPreferencesInteractor()));
      ConnectViewerFragment_MembersInjector.injectImageLoader(instance, Preconditions.checkNotNullFromComponent(sharedCoreComponent.getImageLoader()));
      ConnectViewerFragment_MembersInjector.injectLogService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      ConnectViewerFragment_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * Receives only the log service.
     */
    private GeneralSettingPageFragment injectGeneralSettingPageFragment(
        GeneralSettingPageFragment instance) {
      GeneralSettingPageFragment_MembersInjector.injectLogService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      return instance;
    }

    /**
     * Receives only the log service.
     */
    private SecuritySettingPageFragment injectSecuritySettingPageFragment(
        SecuritySettingPageFragment instance) {
      SecuritySettingPageFragment_MembersInjector.injectLogService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      return instance;
    }

    /**
     * Receives only the log service.
     */
    private RemoteSettingFragment injectRemoteSettingFragment(RemoteSettingFragment instance) {
      RemoteSettingFragment_MembersInjector.injectLogService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      return instance;
    }

    /**
     * Receives only the locale service, fetched fresh for each holder that is injected.
     */
    private BaseTableViewHolder injectBaseTableViewHolder(BaseTableViewHolder instance) {
      BaseTableViewHolder_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * The settings page controllers from here to the RemoteSettingController helper each receive
     * only the locale service.
     */
    private SecuritySettingPageControllers injectSecuritySettingPageControllers(
        SecuritySettingPageControllers instance) {
      SecuritySettingPageControllers_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    private GeneralSettingPageControllers injectGeneralSettingPageControllers(
        GeneralSettingPageControllers instance) {
      GeneralSettingPageControllers_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    private HotKeysSettingPageControllers injectHotKeysSettingPageControllers(
        HotKeysSettingPageControllers instance) {
      HotKeysSettingPageControllers_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    private RemoteSettingController injectRemoteSettingController(
        RemoteSettingController instance) {
      RemoteSettingController_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * Both key hook wrappers are taken straight from utilsComponent rather than through
     * getJNativeHookWrapperProvider or getWindowsGlobalKeyWrapperProvider. Both routes call the
     * same upstream methods, so the values come from the same source as those the window manager
     * receives.
     */
    private HotKeyInputField injectHotKeyInputField(HotKeyInputField instance) {
      HotKeyInputField_MembersInjector.injectJNativeHookWrapper(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getJNativeHookWrapper()));
      HotKeyInputField_MembersInjector.injectWindowsGlobalKeyWrapper(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getWindowsGlobalKeyWrapper()));
      HotKeyInputField_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * Receives the two key hook wrappers but, unlike HotKeyInputField, no locale service.
     */
    private RemoteViewport injectRemoteViewport(RemoteViewport instance) {
      RemoteViewport_MembersInjector.injectJNativeHookWrapper(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getJNativeHookWrapper()));
      RemoteViewport_MembersInjector.injectWindowsGlobalKeyWrapper(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getWindowsGlobalKeyWrapper()));
      return instance;
    }

    /**
     * The four movable skins, from here to the outgoing skin helper, each receive only the locale
     * service.
     */
    private MovableRAConnectionsSkin injectMovableRAConnectionsSkin(
        MovableRAConnectionsSkin instance) {
      MovableRAConnectionsSkin_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    private MovableOutgoingCodeRemoteAccessSkin injectMovableOutgoingCodeRemoteAccessSkin(
        MovableOutgoingCodeRemoteAccessSkin instance) {
      MovableOutgoingCodeRemoteAccessSkin_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    private MovableIncomingRemoteAccessSkin injectMovableIncomingRemoteAccessSkin(
        MovableIncomingRemoteAccessSkin instance) {
      MovableIncomingRemoteAccessSkin_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    private MovableOutgoingRemoteAccessSkin injectMovableOutgoingRemoteAccessSkin(
        MovableOutgoingRemoteAccessSkin instance) {
      MovableOutgoingRemoteAccessSkin_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * The four context menu helpers, from here to the end, each receive only the locale service,
     * fetched fresh on every injection.
     */
    private SaveChangesContextMenu injectSaveChangesContextMenu(SaveChangesContextMenu instance) {
      SaveChangesContextMenu_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    private ScaleContextMenu injectScaleContextMenu(ScaleContextMenu instance) {
      ScaleContextMenu_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    private QualityContextMenu injectQualityContextMenu(QualityContextMenu instance) {
      QualityContextMenu_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    private SaveScreenRecordingContextMenu injectSaveScreenRecordingContextMenu(
        SaveScreenRecordingContextMenu instance) {
      SaveScreenRecordingContextMenu_MembersInjector.injectLocaleService(instance, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * Adapts a single upstream method to the Provider interface so that factories can take it as a
     * dependency. It holds only the component reference, and every get() re-invokes the upstream
     * method with a null check. Any reuse of instances therefore depends on the upstream
     * component.
     */
    private static final class GetContextProvider implements Provider<IApplicationContext> {
      private final ContextComponent contextComponent;

      GetContextProvider(ContextComponent contextComponent) {
        this.contextComponent = contextComponent;
      }

      @Override
      public IApplicationContext get() {
        // Called only when the window manager is first built, since that is this provider's sole
        // consumer.
        return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
      }
    }

    /**
     * Like the other adapters, it is static and keeps no reference to the enclosing impl, only to
     * the upstream component.
     */
    private static final class GetLogServiceProvider implements Provider<ILogService> {
      private final UtilsComponent utilsComponent;

      GetLogServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILogService get() {
        // Supplies the log service to the window manager factory; fragments and getLogService
        // bypass this adapter.
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLogService());
      }
    }

    private static final class GetLocaleServiceProvider implements Provider<ILocale> {
      private final UtilsComponent utilsComponent;

      GetLocaleServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILocale get() {
        // Supplies the locale service to the window manager factory.
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService());
      }
    }

    private static final class GetJNativeHookWrapperProvider implements Provider<JNativeHookWrapper> {
      private final UtilsComponent utilsComponent;

      GetJNativeHookWrapperProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public JNativeHookWrapper get() {
        // Supplies the JNativeHook wrapper to the window manager factory.
        return Preconditions.checkNotNullFromComponent(utilsComponent.getJNativeHookWrapper());
      }
    }

    private static final class GetWindowsGlobalKeyWrapperProvider implements Provider<WindowsGlobalKeyWrapper> {
      private final UtilsComponent utilsComponent;

      GetWindowsGlobalKeyWrapperProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public WindowsGlobalKeyWrapper get() {
        // Supplies the Windows global key wrapper to the window manager factory.
        return Preconditions.checkNotNullFromComponent(utilsComponent.getWindowsGlobalKeyWrapper());
      }
    }

    /**
     * Feeds RemoteServiceManager_Factory. Because the manager is cached, this get() normally runs
     * once per component.
     */
    private static final class GetRdaServiceProvider implements Provider<RdaService> {
      private final RdaCoreComponent rdaCoreComponent;

      GetRdaServiceProvider(RdaCoreComponent rdaCoreComponent) {
        this.rdaCoreComponent = rdaCoreComponent;
      }

      @Override
      public RdaService get() {
        // A null RdaService here fails the first request for the remote service manager or the rda
        // navigator with NullPointerException.
        return Preconditions.checkNotNullFromComponent(rdaCoreComponent.getRdaService());
      }
    }
  }
}
