/*
 * Builds the application's object graph and supplies dependencies to its activities, data binders,
 * fragments and services, to the application object and to an upload job. builder() returns a
 * Builder that collects a ContextModule and a LocationModule, and build() fills in defaults for
 * the other modules and hands all ten to AppComponentImpl. Its constructor keeps the modules that
 * later helpers read, then runs initialize, which wires every provider field in dependency order:
 * gson and the HTTP stack, then Retrofit, the database and preferences, and finally the view-model
 * factories. Each inject method then gives its target one of three things: these shared providers,
 * values resolved from them, or objects that the new… helper methods build on every call.
 */
package com.go.away.nothing.interesing.here;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import com.google.gson.Gson;
import android.content.SharedPreferences;
import android.hardware.SensorManager;

import com.ixvero.powercontrol.AutoUnlockService;
import com.ixvero.powercontrol.BaseActivityVM;
import com.ixvero.powercontrol.BaseActivityVM_BluetoothServiceStarter_MembersInjector;
import com.ixvero.powercontrol.PowerControlApplication;
import com.ixvero.powercontrol.SyncService;
import com.ixvero.powercontrol.activity.SplashScreenActivity;
import com.ixvero.powercontrol.activity.SplashScreenActivity_MembersInjector;
import com.ixvero.powercontrol.activity.SplashScreenViewModelFactory_Factory;
import com.ixvero.powercontrol.activity.ToSActivity;
import com.ixvero.powercontrol.activity.ToSActivity_MembersInjector;
import com.ixvero.powercontrol.activity.ToSViewModelFactory;
import com.ixvero.powercontrol.activity.start.ConnectActivity;
import com.ixvero.powercontrol.activity.start.ConnectActivity_MembersInjector;
import com.ixvero.powercontrol.activity.start.ForgotPasswordActivity;
import com.ixvero.powercontrol.activity.start.ForgotPasswordActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.start.LoginActivity;
import com.ixvero.powercontrol.activity.start.LoginActivity_MembersInjector;
import com.ixvero.powercontrol.activity.start.LoginViewModelFactory_Factory;
import com.ixvero.powercontrol.activity.start.PairingActivity;
import com.ixvero.powercontrol.activity.start.PairingActivity_MembersInjector;
import com.ixvero.powercontrol.activity.start.RegisterActivity;
import com.ixvero.powercontrol.activity.start.RegisterActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.start.bluetooth.BluetoothSettingsActivity;
import com.ixvero.powercontrol.activity.start.bluetooth.BluetoothSettingsActivity_MembersInjector;
import com.ixvero.powercontrol.activity.start.bluetooth.BluetoothSettingsViewModelFactory_Factory;
import com.ixvero.powercontrol.activity.tabs.InstrumentsActivity;
import com.ixvero.powercontrol.activity.tabs.InstrumentsActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.PowerControlActivity;
import com.ixvero.powercontrol.activity.tabs.PowerControlActivity_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.SettingsActivity;
import com.ixvero.powercontrol.activity.tabs.SettingsActivity_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.debug.LiveInstrumentTestActivity;
import com.ixvero.powercontrol.activity.tabs.debug.LiveInstrumentTestActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.debug.LiveStreamTestActivity;
import com.ixvero.powercontrol.activity.tabs.debug.LiveStreamTestActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.instruments.SpeedMeterActivity;
import com.ixvero.powercontrol.activity.tabs.instruments.SpeedMeterActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.settings.AccountActivity;
import com.ixvero.powercontrol.activity.tabs.settings.AccountActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.settings.ExpertTuningSettingsActivity;
import com.ixvero.powercontrol.activity.tabs.settings.ExpertTuningSettingsActivity_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.settings.ExpertTuningSettingsViewModelFactory_Factory;
import com.ixvero.powercontrol.activity.tabs.settings.InfoActivity;
import com.ixvero.powercontrol.activity.tabs.settings.InfoActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.settings.InstrumentSettingsActivity;
import com.ixvero.powercontrol.activity.tabs.settings.InstrumentSettingsActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.settings.LicensesActivity;
import com.ixvero.powercontrol.activity.tabs.settings.LicensesActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.settings.PedalboxProSettingsActivity;
import com.ixvero.powercontrol.activity.tabs.settings.PedalboxProSettingsActivity_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.settings.SoftwareUpdateActivity;
import com.ixvero.powercontrol.activity.tabs.settings.SoftwareUpdateActivity_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.settings.SoftwareUpdateViewModelFactory_Factory;
import com.ixvero.powercontrol.activity.tabs.settings.VehicleActivity;
import com.ixvero.powercontrol.activity.tabs.settings.VehicleActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.settings.account.ChangeAccountActivity;
import com.ixvero.powercontrol.activity.tabs.settings.account.ChangeAccountActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.settings.account.ChangeEmailActivity;
import com.ixvero.powercontrol.activity.tabs.settings.account.ChangeEmailActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.tabs.settings.account.ChangePasswordActivity;
import com.ixvero.powercontrol.activity.tabs.settings.account.ChangePasswordActivity_DataBinder_MembersInjector;
import com.ixvero.powercontrol.activity.toolbar.bottombar.BottomBarManager;
import com.ixvero.powercontrol.activity.toolbar.bottombar.BottomBarManager_Factory;
import com.ixvero.powercontrol.fragment.start.ConnectFragment;
import com.ixvero.powercontrol.fragment.start.PairingFragment;
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService;
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeServiceBroadcastReceiver;
import com.ixvero.powercontrol.internal.bluetooth.BluetoothNotificationSender;
import com.ixvero.powercontrol.internal.update.DelayedUploadJob;
import com.ixvero.powercontrol.internal.update.ScriptUpdateService;
import com.ixvero.powercontrol.internal.webservice.AuthWebService;
import com.ixvero.powercontrol.internal.webservice.DatalogWebService;
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService;
import com.ixvero.powercontrol.internal.webservice.EventWebservice;

import retrofit2.Retrofit;

/**
 * Responsible for dependency injection.
 * Injects into services, receivers, activities and fragments.
 */
public abstract class DaggerAppComponent {
    /**
     * Set contextModule and locationModule on the returned builder before calling build().
     */
    public static Builder builder() {
        // Each call returns a separate Builder whose ten module fields all start null, so builders
        // never share modules unless the caller passes the same instance to both.
        return new Builder();
    }

    /**
     * Holds the modules for one component until build(). A builder can be reused because build()
     * writes its defaults back into these fields. A second build() on the same builder therefore
     * passes the same module instances, for example the same WebServiceModule, to the second
     * component.
     */
    public static final class Builder {
        /**
         * The eight fields without a setter start null and are only ever filled by build(), each
         * with a new no-argument instance.
         */
        private WebServiceModule webServiceModule;
        private NetworkModule networkModule;
        private HttpClientModule httpClientModule;
        /**
         * Filled only by contextModule(). build() stops at the builder check if this is still
         * null.
         */
        private ContextModule appModule;
        private CallAdapterProvider converterModule;
        private DatabaseProvider realmModule;
        private BluetoothAdapterModule bluetoothAdapterModule;
        private EventBus eventBusModule;
        private LocationModule locationModule;
        private ClockModule clockModule;

        /**
         * Private, so builder() is the only way to get a Builder.
         */
        private Builder() {}

        /**
         * Modules left unset are replaced by no-argument instances, except contextModule and
         * locationModule: no default is created for these two, so both setters must be called
         * before build(). Only these two have setters, so the other eight modules are always the
         * default instances.
         */
        public AppComponent build() {
            // Defaults are filled one at a time, in the order of the component's constructor
            // parameters. A default is created only while the field is still null, so a module
            // already stored by an earlier build() is kept.
            if (webServiceModule == null) {
                webServiceModule = new WebServiceModule();
            }
            if (networkModule == null) {
                networkModule = new NetworkModule();
            }
            if (httpClientModule == null) {
                httpClientModule = new HttpClientModule();
            }
            // checkBuilderRequirement throws IllegalStateException when appModule is null. The
            // three defaults above are already stored by then, so if a failed builder gets
            // contextModule() called and build() retried, it keeps those three instances.
            Preconditions.checkBuilderRequirement(appModule, ContextModule.class);
            if (converterModule == null) {
                converterModule = new CallAdapterProvider();
            }
            if (realmModule == null) {
                realmModule = new DatabaseProvider();
            }
            if (bluetoothAdapterModule == null) {
                bluetoothAdapterModule = new BluetoothAdapterModule();
            }
            if (eventBusModule == null) {
                eventBusModule = new EventBus();
            }
            // The same check for the LocationModule. It runs after the converter, realm,
            // bluetooth-adapter and event-bus defaults are written and before the clock default,
            // so a failure here leaves clockModule null until the next build().
            Preconditions.checkBuilderRequirement(locationModule, LocationModule.class);
            if (clockModule == null) {
                clockModule = new ClockModule();
            }
            // Passes the modules in constructor parameter order. The component keeps its own
            // references, so setter calls made on this builder afterwards do not affect a
            // component that was already built.
            return new AppComponentImpl(webServiceModule, networkModule, httpClientModule, appModule, converterModule, realmModule, bluetoothAdapterModule, eventBusModule, locationModule, clockModule);
        }

        public Builder locationModule(LocationModule module) {
            // checkNotNull throws NullPointerException for null, so the field can never be set
            // back to null. Calling the setter again replaces the earlier module.
            locationModule = (LocationModule) Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Required: build() creates no ContextModule, and the context, shared preferences, sensor
         * manager and secure preferences all come from it.
         */
        public Builder contextModule(ContextModule module) {
            // The cast only restates the parameter type. checkNotNull returns its argument
            // unchanged when that argument is non-null.
            appModule = (ContextModule) Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * Holds the object graph produced by one build() call. Every provider field is a raw Provider,
     * so get() returns Object, and callers cast to the type they need, as in the Retrofit,
     * BluetoothHelper, AccountRepository and Gson casts below.
     */
    private static final class AppComponentImpl implements AppComponent {
        /**
         * These fields are not final because initialize assigns them, not their declarations. Each
         * one is written exactly once there and is only read after that.
         */
        private Provider scriptStoreProvider;
        private Provider moduleSettingsStoreProvider;
        private Provider moduleManagerProvider;
        private Provider bluetoothManagerProvider;
        private Provider bottomBarManagerProvider;
        private Provider authWebServiceProvider;
        private Provider accountWebServiceProvider;
        private Provider accountPreferencesProvider;
        private Provider accountManagerProvider;
        private Provider bluetoothAdapterProvider;
        private Provider pairedDeviceStoreProvider;
        private Provider splashScreenViewModelFactoryProvider;
        private Provider datalogWebServiceProvider;
        private Provider oscilloscopeManagerProvider;
        private Provider sensorManagerProvider;
        private Provider gMeterSensorProviderProvider;
        private Provider appStateMonitorProvider;
        private Provider serviceSettingsProvider;
        private Provider powerControlViewModelFactoryProvider;
        private Provider pairingViewModelFactoryProvider;
        private Provider bluetoothSettingsViewModelFactoryProvider;
        private Provider connectViewModelFactoryProvider;
        private Provider settingsViewModelFactoryProvider;
        private Provider pdbProSettingsViewModelFactoryProvider;
        private Provider expertTuningSettingsViewModelFactoryProvider;
        private Provider loginViewModelFactoryProvider;
        private Provider softwareUpdateViewModelFactoryProvider;
        private Provider timeoutProvider;
        private Provider gsonProvider;
        private Provider contextProvider;
        private Provider masterKeyProvider;
        private Provider encryptedStoreProvider;
        private Provider securePreferencesProvider;
        private Provider authInterceptorProvider;
        private Provider loggingInterceptorProvider;
        private Provider httpClientProvider;
        private Provider serverUrlProvider;
        private Provider dateFormatProvider;
        private Provider converterFactoryProvider;
        private Provider retrofitProvider;
        private Provider syncJobSchedulerProvider;
        private Provider dteModuleWebServiceProvider;
        private Provider realmConfigurationProvider;
        private Provider realmProvider;
        private Provider sharedPreferencesProvider;
        private Provider globalSettingsManagerProvider;
        private final DaggerAppComponent.AppComponentImpl appComponentImpl = this;
        /**
         * These module references are kept after construction because helpers outside initialize
         * call module methods directly. webServiceModule feeds the four web-service helpers;
         * appModule feeds the context, sensor-manager and preference lookups. eventBusModule
         * supplies the two event buses, and locationModule supplies the location manager.
         */
        private final WebServiceModule webServiceModule;
        private final BluetoothAdapterModule bluetoothAdapterModule;
        private final ContextModule appModule;
        private final EventBus eventBusModule;
        private final LocationModule locationModule;
        private final ClockModule clockModule;

        /**
         * Copies the module references into the final fields first, then lets initialize build the
         * providers from the same parameters. The network, HTTP-client, converter and realm
         * modules are passed only to initialize and are not kept in fields.
         */
        private AppComponentImpl(WebServiceModule webServiceModule, NetworkModule networkModule, HttpClientModule httpClientModule, ContextModule appModule, CallAdapterProvider converterModule, DatabaseProvider realmModule, BluetoothAdapterModule bluetoothAdapterModuleParam, EventBus eventBusModule, LocationModule locationModule, ClockModule clockModule) {
            this.webServiceModule = webServiceModule;
            bluetoothAdapterModule = bluetoothAdapterModuleParam;
            this.appModule = appModule;
            this.eventBusModule = eventBusModule;
            this.locationModule = locationModule;
            this.clockModule = clockModule;
            // Must run inside the constructor. Every inject method and getter reads provider
            // fields, and a read before initialize finishes would find null.
            initialize(webServiceModule, networkModule, httpClientModule, appModule, converterModule, realmModule, bluetoothAdapterModuleParam, eventBusModule, locationModule, clockModule);
        }

        private SettingsActivity injectSettingsActivity(SettingsActivity activity) {
            // The activity receives the provider object itself, not a view-model factory already
            // resolved from it. The same holds for the other activity and fragment injectors that
            // take a …ViewModelFactoryProvider.
            SettingsActivity_MembersInjector.injectFactory(activity, settingsViewModelFactoryProvider);
            return activity;
        }

        private SoftwareUpdateActivity injectSoftwareUpdateActivity(SoftwareUpdateActivity activity) {
            SoftwareUpdateActivity_MembersInjector.injectFactory(activity, softwareUpdateViewModelFactoryProvider);
            return activity;
        }

        private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity activity) {
            SplashScreenActivity_MembersInjector.injectFactory(activity, splashScreenViewModelFactoryProvider);
            return activity;
        }

        private SyncService injectSyncService(SyncService service) {
            // The module manager goes in as a provider. The profile and event-log syncs are built
            // here for each service, each with its own web service created from the shared
            // Retrofit and with realmProvider.
            SyncService_MembersInjector.injectModuleManager(service, moduleManagerProvider);
            SyncService_MembersInjector.injectProfileSync(service, newProfileSync());
            SyncService_MembersInjector.injectEventLogSync(service, newEventLogSync());
            return service;
        }

        private ToSActivity injectToSActivity(ToSActivity activity) {
            // Here the factory is an instance built for this call, not a provider as in the other
            // activity injectors. It is built from a fresh preferences lookup and the module's
            // context.
            ToSActivity_MembersInjector.injectFactory(activity, newToSViewModelFactory());
            return activity;
        }

        private ProfileSync newProfileSync() {
            // A new ProfileSync on every call. Only its Retrofit is shared, because initialize
            // wraps retrofitProvider with DoubleCheck.provider. SyncService and the info binder
            // each get their own ProfileSync.
            return new ProfileSync(newDatalogWebService(), realmProvider);
        }

        private SensorManager newSensorManager() {
            // Takes the context from appModule on each call and then looks up the sensor manager
            // from it. newGMeterSensorProcessor and two binders call this, so each of those gets a
            // lookup of its own.
            return ContextModule_ProvideSensorManagerFactory.provideSensorManager(ContextModule_ProvideContextFactory.provideContext(appModule));
        }

        /**
         * Built per injection from getSharedPreferences() and the context, rather than kept in a
         * provider field like the other activities' factories.
         */
        private ToSViewModelFactory newToSViewModelFactory() {
            return new ToSViewModelFactory(getSharedPreferences(), ContextModule_ProvideContextFactory.provideContext(appModule));
        }

        /**
         * A new Measurement for each acceleration measurement; it keeps the times it is given, so
         * nothing is read from clockModule.
         */
        private Measurement newMeasurement() {
            return new Measurement();
        }

        /**
         * Every call builds a new G-meter sensor provider, with its own sensor-manager lookup, and
         * a new Measurement. The location manager comes from the LocationModule, which build()
         * requires to be set.
         */
        private AccelerationTestController newAccelerationMeasurement() {
            return new AccelerationTestController(newGMeterSensorProcessor(), LocationModule_ProvideLocationManagerFactory.provideLocationManager(locationModule), newMeasurement());
        }

        private AutoUnlockStore newAutoUnlockStore() {
            // Wraps a fresh preferences lookup. initialize builds the same type through
            // AutoUnlockStore_Factory for moduleSettingsStoreProvider. So a repository built by
            // newModuleManager gets a store made here, while the provider-built repository gets
            // one from that factory.
            return new AutoUnlockStore(getSharedPreferences());
        }

        private DatalogWebService newDatalogWebService() {
            // The cast is needed because retrofitProvider is raw. The Retrofit returned is the
            // single instance for this component.
            return WebServiceModule_ProvideDatalogWebServiceFactory.provideDatalogWebService(webServiceModule, (Retrofit) retrofitProvider.get());
        }

        /**
         * Builds a new DteModuleRepository on every call, each with its own sync scheduler, module web
         * service, settings manager and module settings store. So the info, vehicle, instruments,
         * live-test and script-update injections never share one. SyncService and the view-model
         * factories get moduleManagerProvider instead.
         */
        private DteModuleRepository newModuleManager() {
            // The arguments follow the order of DteModuleRepository_Factory.create in initialize:
            // sync scheduler, web service, realm, settings manager, preferences, script store and
            // auto-unlock store. Here the scheduler, web service, settings manager, preferences
            // and store are resolved values; only realm and the script store go in as providers.
            return new DteModuleRepository(newSyncManager(), newModuleWebService(), realmProvider, newSettingsManager(), getSharedPreferences(), scriptStoreProvider, newAutoUnlockStore());
        }

        private DteModuleWebService newModuleWebService() {
            // Each call asks the module for a DteModuleWebService over the shared Retrofit.
            // newModuleManager, ScriptUpdateService and DelayedUploadJob take this route, while
            // dteModuleWebServiceProvider serves the module-manager and software-update factories.
            return WebServiceModule_ProvideDteModuleWebServiceFactory.provideDteModuleWebService(webServiceModule, (Retrofit) retrofitProvider.get());
        }

        private EventLogSync newEventLogSync() {
            // Built only for SyncService, with its own event web service and the unwrapped
            // realmProvider.
            return new EventLogSync(newEventWebService(), realmProvider);
        }

        private EventWebservice newEventWebService() {
            // Like the other web-service helpers, this resolves Retrofit through the wrapped
            // provider, so it creates no second HTTP client.
            return WebServiceModule_ProvideEventWebserviceFactory.provideEventWebservice(webServiceModule, (Retrofit) retrofitProvider.get());
        }

        private GMeterSensorProcessor newGMeterSensorProcessor() {
            // Looks up the sensor manager fresh, so each processor built here has its own lookup.
            // gMeterSensorProviderProvider builds its processors through sensorManagerProvider
            // instead.
            return GMeterSensorProcessor_Factory.newInstance(newSensorManager());
        }

        // Creates all providers; DoubleCheck.provider keeps a single instance per component, DoubleCheck.lazy hands out lazy access.
        private void initialize(WebServiceModule webServiceModuleParam, NetworkModule networkModule, HttpClientModule httpClientModule, ContextModule appModuleParam, CallAdapterProvider converterModule, DatabaseProvider realmModule, BluetoothAdapterModule bluetoothAdapterModuleParam, EventBus eventBusModuleParam, LocationModule locationModuleParam, ClockModule clockModuleParam) {
            // Assigned first because the OkHttpClientFactory line reads this field. Like most
            // providers here, it is not wrapped with DoubleCheck.
            timeoutProvider = HttpClientModule_ProvideTimeoutFactory.create(httpClientModule);
            // Besides gson, the only providers wrapped with DoubleCheck.provider in this method are retrofit, the
            // realm configuration, the bluetooth manager, the bottom bar manager and the account
            // manager.
            gsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModule));
            // The context provider is created inside this expression, and every later provider
            // that needs a Context reuses that field, so this line must stay first among the
            // app-module providers. The master key feeds the encrypted store, the encrypted store
            // feeds the secure preferences, and those feed the auth interceptor. Moving one of
            // these lines below its user would pass a field that is still null. Each cast is
            // needed because an assignment expression has the field's Provider type; it restores the
            // concrete factory type that is kept in the local for the next create call.
            ContextModule_ProvideMasterKeyFactory masterKeyFactory = (ContextModule_ProvideMasterKeyFactory) (masterKeyProvider = ContextModule_ProvideMasterKeyFactory.create(contextProvider = ContextModule_ProvideContextFactory.create(appModuleParam)));
            // The encrypted store takes the master-key factory from the local, not the field. Both
            // point to the same object, because an assignment expression yields the assigned
            // value.
            ContextModule_ProvideEncryptedStoreFactory encryptedStoreFactory = (ContextModule_ProvideEncryptedStoreFactory) (encryptedStoreProvider = ContextModule_ProvideEncryptedStoreFactory.create(contextProvider, masterKeyFactory));
            // The secure preferences are built from the encrypted-store factory. The field also
            // reaches the account manager and, through DoubleCheck.lazy, the forgot-password
            // binder.
            ContextModule_ProvideSecurePreferencesFactory securePreferencesFactory = (ContextModule_ProvideSecurePreferencesFactory) (securePreferencesProvider = ContextModule_ProvideSecurePreferencesFactory.create(contextProvider, encryptedStoreFactory));
            // Wired with the single gson provider and the secure-preferences factory from the line
            // above, so it cannot move above that line.
            authInterceptorProvider = HttpClientModule_ProvideAuthInterceptorFactory.create(httpClientModule, gsonProvider, securePreferencesFactory);
            // The logging interceptor depends only on the HTTP client module. The HTTP client line
            // receives its local.
            HttpClientModule_ProvideLoggingInterceptorFactory loggingInterceptorFactory = (HttpClientModule_ProvideLoggingInterceptorFactory) (loggingInterceptorProvider = HttpClientModule_ProvideLoggingInterceptorFactory.create(httpClientModule));
            // Combines the logging interceptor, the auth interceptor and the timeout into the HTTP
            // client provider. Only the Retrofit provider reads this field.
            this.httpClientProvider = OkHttpClientFactory.create(httpClientModule, loggingInterceptorFactory, authInterceptorProvider, timeoutProvider);
            // The server URL provider is read only by the Retrofit line, so it must stay above
            // that line.
            this.serverUrlProvider = NetworkModule_ProvideServerUrlFactory.create(networkModule);
            // The inner create call's result is stored in dateFormatProvider and passed, together
            // with gson, to the outer create call. The outer result is kept both in
            // converterFactoryProvider and, after the cast, in the local that Retrofit receives.
            CallAdapterProvider_ProvideCallAdapterFactoryFactory converterFactoryFactory = (CallAdapterProvider_ProvideCallAdapterFactoryFactory) (converterFactoryProvider = CallAdapterProvider_ProvideCallAdapterFactoryFactory.create(converterModule, dateFormatProvider = CallAdapterProvider_ProvideRxJavaCallAdapterFactoryFactory.create(converterModule), gsonProvider));
            // Wrapped with DoubleCheck.provider, so every web service in this component comes from
            // one Retrofit instance. That holds whether the service is built by a provider below
            // or by a new… helper.
            retrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModule, this.httpClientProvider, gsonProvider, this.serverUrlProvider, converterFactoryFactory));
            // Schedulers from this provider go to the module-manager and splash factories.
            // newSyncManager builds its own scheduler from appModule and never reads this field.
            syncJobSchedulerProvider = SyncJobScheduler_Factory.create(contextProvider);
            // Reads retrofitProvider, so it must come after the Retrofit line. The module-manager
            // and software-update factories receive it.
            dteModuleWebServiceProvider = WebServiceModule_ProvideDteModuleWebServiceFactory.create(webServiceModuleParam, retrofitProvider);
            // Only the realm configuration is wrapped with DoubleCheck.provider. realmProvider itself is not, and
            // it is realmProvider that is handed to the stores, managers and injectors.
            realmProvider = RealmModule_ProvideRealmFactory.create(realmModule, realmConfigurationProvider = DoubleCheck.provider(RealmModule_ProvideRealmConfigurationFactory.create(realmModule, contextProvider)));
            // The preferences factory is kept in a local for the settings manager below. The field
            // itself serves the module manager, the account manager, the paired-device store and
            // several view-model factories.
            ContextModule_ProvideSharedPreferencesFactory sharedPreferencesFactory = (ContextModule_ProvideSharedPreferencesFactory) (sharedPreferencesProvider = ContextModule_ProvideSharedPreferencesFactory.create(contextProvider));
            // Unlike newSettingsManager, this path gives the settings manager a preferences
            // provider instead of a looked-up instance. It must come before the module manager and
            // the view-model factories that read globalSettingsManagerProvider.
            this.globalSettingsManagerProvider = SettingsManager_Factory.create(realmProvider, sharedPreferencesFactory);
            // Only the context provider feeds this provider. The field goes to the module-manager
            // factory and, directly, to every newModuleManager call and to ScriptUpdateService.
            scriptStoreProvider = UpdateAvailableNotifier_Factory.create(contextProvider);
            // The same factory object is stored in moduleSettingsStoreProvider, which the PdbPro
            // view-model factory receives. It is also passed as the last argument to the
            // module-manager factory on the next line.
            AutoUnlockStore_Factory autoUnlockStoreFactory = (AutoUnlockStore_Factory) (moduleSettingsStoreProvider = AutoUnlockStore_Factory.create(sharedPreferencesProvider));
            // moduleManagerProvider is assigned inside the argument list, so it is set by the time
            // the bluetooth manager provider exists. The view-model factory lines below read it
            // and would get null if they were placed above this line. Only the bluetooth manager
            // is wrapped here, not the module manager.
            bluetoothManagerProvider = DoubleCheck.provider(BluetoothHelper_Factory.create(moduleManagerProvider = DteModuleRepository_Factory.create(syncJobSchedulerProvider, dteModuleWebServiceProvider, realmProvider, this.globalSettingsManagerProvider, sharedPreferencesProvider, scriptStoreProvider, autoUnlockStoreFactory), this.globalSettingsManagerProvider, realmProvider));
            // This provider has no dependencies, so its position does not matter. The wrap makes
            // getBottomBarManager return the same manager on every call.
            bottomBarManagerProvider = DoubleCheck.provider(BottomBarManager_Factory.create());
            // Both account-related web services read retrofitProvider and must stay above the
            // account-manager line that takes them.
            authWebServiceProvider = WebServiceModule_ProvideAuthWebServiceFactory.create(webServiceModuleParam, retrofitProvider);
            accountWebServiceProvider = WebServiceModule_ProvideAccountWebServiceFactory.create(webServiceModuleParam, retrofitProvider);
            ContextModule_ProvideResourcesFactory accountPreferencesFactory = (ContextModule_ProvideResourcesFactory) (accountPreferencesProvider = ContextModule_ProvideResourcesFactory.create(contextProvider));
            // Wrapped, so every binder that calls accountManagerProvider.get() receives the same
            // AccountRepository. It must follow the two web services, realm, the secure and shared
            // preferences, and the local built on the previous line.
            accountManagerProvider = DoubleCheck.provider(AccountRepository_Factory.create(authWebServiceProvider, accountWebServiceProvider, realmProvider, securePreferencesProvider, sharedPreferencesProvider, accountPreferencesFactory));
            // The only use of the bluetooth adapter module. The splash, pairing and connect
            // factories receive this provider.
            bluetoothAdapterProvider = BluetoothAdapterModule_ProvideBluetoothAdapterFactory.create(bluetoothAdapterModuleParam);
            // The field feeds the pairing, connect and settings factories. The cast local goes to
            // the splash factory on the next line.
            StartScreenPreference_Factory pairedDeviceStoreFactory = (StartScreenPreference_Factory) (pairedDeviceStoreProvider = StartScreenPreference_Factory.create(sharedPreferencesProvider));
            // Placed after every provider it reads: the bluetooth manager, the adapter, the
            // preferences, the account manager, the scheduler and the paired-device store.
            splashScreenViewModelFactoryProvider = SplashScreenViewModelFactory_Factory.create(bluetoothManagerProvider, bluetoothAdapterProvider, sharedPreferencesProvider, accountManagerProvider, syncJobSchedulerProvider, pairedDeviceStoreFactory);
            WebServiceModule_ProvideDatalogWebServiceFactory datalogWebServiceFactory = (WebServiceModule_ProvideDatalogWebServiceFactory) (datalogWebServiceProvider = WebServiceModule_ProvideDatalogWebServiceFactory.create(webServiceModuleParam, retrofitProvider));
            // Receives the datalog factory from the line above. Only the info binder is given this
            // provider.
            oscilloscopeManagerProvider = Oscilloscope_Factory.create(bluetoothManagerProvider, datalogWebServiceFactory, realmProvider);
            // The sensor-manager provider is assigned inside the argument and read only here.
            // Binders receive gMeterSensorProviderProvider, while newGMeterSensorProcessor goes
            // through newSensorManager instead.
            gMeterSensorProviderProvider = GMeterSensorProcessor_Factory.create(sensorManagerProvider = ContextModule_ProvideSensorManagerFactory.create(contextProvider));
            // The application receives this provider directly, while KillService receives it
            // wrapped in DoubleCheck.lazy.
            appStateMonitorProvider = AppKillManager_Factory.create(contextProvider);
            // Only BluetoothLeService uses this provider, which it receives as its bluetooth
            // scanner.
            serviceSettingsProvider = BleScanner_Factory.create(contextProvider);
            // The view-model factory providers come last because each reads providers assigned
            // above. None of them is wrapped, and each is handed to its activity or fragment as a
            // provider.
            powerControlViewModelFactoryProvider = PowerControlViewModelFactory_Factory.create(bluetoothManagerProvider, moduleManagerProvider, sharedPreferencesProvider, this.globalSettingsManagerProvider);
            pairingViewModelFactoryProvider = PairingViewModelFactory_Factory.create(pairedDeviceStoreProvider, bluetoothAdapterProvider, bluetoothManagerProvider);
            bluetoothSettingsViewModelFactoryProvider = BluetoothSettingsViewModelFactory_Factory.create(bluetoothManagerProvider);
            connectViewModelFactoryProvider = ConnectViewModelFactory_Factory.create(pairedDeviceStoreProvider, bluetoothAdapterProvider, bluetoothManagerProvider);
            settingsViewModelFactoryProvider = SettingsViewModelFactory_Factory.create(accountManagerProvider, bluetoothManagerProvider, pairedDeviceStoreProvider, moduleManagerProvider, this.globalSettingsManagerProvider);
            pdbProSettingsViewModelFactoryProvider = PdbProSettingsViewModelFactory_Factory.create(bluetoothManagerProvider, moduleManagerProvider, moduleSettingsStoreProvider);
            expertTuningSettingsViewModelFactoryProvider = ExpertTuningSettingsViewModelFactory_Factory.create(bluetoothManagerProvider, moduleManagerProvider, sharedPreferencesProvider);
            loginViewModelFactoryProvider = LoginViewModelFactory_Factory.create(authWebServiceProvider, accountManagerProvider, bluetoothManagerProvider, realmProvider);
            softwareUpdateViewModelFactoryProvider = SoftwareUpdateViewModelFactory_Factory.create(bluetoothManagerProvider, dteModuleWebServiceProvider, realmProvider);
        }

        private BluetoothLeService injectBluetoothLeService(BluetoothLeService service) {
            // Resolves the event bus from the module on every injection and creates a new
            // BluetoothLeServiceBroadcastReceiver for each service. The bluetooth manager and the
            // scanner go in as providers.
            BluetoothLeService_MembersInjector.injectEventBus(service, EventBusModule_ProvideEventBusFactory.provideEventBus(eventBusModule));
            BluetoothLeService_MembersInjector.injectBluetoothManager(service, bluetoothManagerProvider);
            BluetoothLeService_MembersInjector.injectReceiver(service, new BluetoothLeServiceBroadcastReceiver());
            BluetoothLeService_MembersInjector.injectBluetoothScanner(service, serviceSettingsProvider);
            return service;
        }

        private BluetoothNotificationSender injectBluetoothNotificationSender(BluetoothNotificationSender sender) {
            // Uses the module's notification event bus, not the event bus that BluetoothLeService
            // receives.
            BluetoothNotificationSender_MembersInjector.injectEventBus(sender, EventBusModule_ProvideNotificationEventBusFactory.provideNotificationEventBus(eventBusModule));
            return sender;
        }

        private BluetoothSettingsActivity injectBluetoothSettingsActivity(BluetoothSettingsActivity activity) {
            BluetoothSettingsActivity_MembersInjector.injectFactory(activity, bluetoothSettingsViewModelFactoryProvider);
            return activity;
        }

        private ConnectActivity injectConnectActivity(ConnectActivity activity) {
            ConnectActivity_MembersInjector.injectFactory(activity, connectViewModelFactoryProvider);
            return activity;
        }

        private ConnectFragment injectConnectFragment(ConnectFragment fragment) {
            // Shares connectViewModelFactoryProvider with ConnectActivity, so both reach the same
            // provider object.
            ConnectFragment_MembersInjector.injectFactory(fragment, connectViewModelFactoryProvider);
            return fragment;
        }

        private RegisterActivity.DataBinder injectRegisterDataBinder(RegisterActivity.DataBinder binder) {
            // accountManagerProvider is wrapped with DoubleCheck.provider, so this get() returns
            // the same repository for every account-related binder.
            RegisterActivity_DataBinder_MembersInjector.injectAccountManager(binder, (AccountRepository) accountManagerProvider.get());
            return binder;
        }

        private ChangeAccountActivity.DataBinder injectChangeAccountDataBinder(ChangeAccountActivity.DataBinder binder) {
            ChangeAccountActivity_DataBinder_MembersInjector.injectAccountManager(binder, (AccountRepository) accountManagerProvider.get());
            return binder;
        }

        private ChangeEmailActivity.DataBinder injectChangeEmailDataBinder(ChangeEmailActivity.DataBinder binder) {
            // Unlike the account manager, the bluetooth manager is not fetched here but passed
            // through DoubleCheck.lazy.
            ChangeEmailActivity_DataBinder_MembersInjector.injectBluetoothManager(binder, DoubleCheck.lazy(bluetoothManagerProvider));
            ChangeEmailActivity_DataBinder_MembersInjector.injectAccountManager(binder, (AccountRepository) accountManagerProvider.get());
            return binder;
        }

        private ChangePasswordActivity.DataBinder injectChangePasswordDataBinder(ChangePasswordActivity.DataBinder binder) {
            // Takes the same two dependencies as the change-email binder, injected in the opposite
            // order. Here too, only the account manager is resolved during injection.
            ChangePasswordActivity_DataBinder_MembersInjector.injectAccountManager(binder, (AccountRepository) accountManagerProvider.get());
            ChangePasswordActivity_DataBinder_MembersInjector.injectBluetoothManager(binder, DoubleCheck.lazy(bluetoothManagerProvider));
            return binder;
        }

        private LicensesActivity.DataBinder injectLicensesDataBinder(LicensesActivity.DataBinder binder) {
            // Gson comes from the same wrapped provider that Retrofit and the auth interceptor
            // receive.
            LicensesActivity_DataBinder_MembersInjector.injectGson(binder, (Gson) gsonProvider.get());
            return binder;
        }

        private InstrumentSettingsActivity.DataBinder injectInstrumentSettingsDataBinder(InstrumentSettingsActivity.DataBinder binder) {
            // The g-meter provider goes in as a provider. The settings and sensor managers are
            // built for this binder, and the shared bluetooth manager is resolved now.
            InstrumentSettingsActivity_DataBinder_MembersInjector.injectGMeterSensorProvider(binder, gMeterSensorProviderProvider);
            InstrumentSettingsActivity_DataBinder_MembersInjector.injectSettingsManager(binder, newSettingsManager());
            InstrumentSettingsActivity_DataBinder_MembersInjector.injectSensorManager(binder, newSensorManager());
            InstrumentSettingsActivity_DataBinder_MembersInjector.injectBluetoothManager(binder, (BluetoothHelper) bluetoothManagerProvider.get());
            return binder;
        }

        private AccountActivity.DataBinder injectAccountDataBinder(AccountActivity.DataBinder binder) {
            AccountActivity_DataBinder_MembersInjector.injectAccountManager(binder, (AccountRepository) accountManagerProvider.get());
            AccountActivity_DataBinder_MembersInjector.injectBluetoothManager(binder, DoubleCheck.lazy(bluetoothManagerProvider));
            // Realm arrives as realmProvider, which is not wrapped, rather than as a resolved
            // instance.
            AccountActivity_DataBinder_MembersInjector.injectRealm(binder, realmProvider);
            return binder;
        }

        private InfoActivity.DataBinder injectInfoDataBinder(InfoActivity.DataBinder binder) {
            InfoActivity_DataBinder_MembersInjector.injectBluetoothManager(binder, (BluetoothHelper) bluetoothManagerProvider.get());
            // This binder gets a repository of its own from newModuleManager and a new
            // ProfileSync, but the shared bluetooth manager. The oscilloscope still goes in as a
            // provider.
            InfoActivity_DataBinder_MembersInjector.injectModuleManager(binder, newModuleManager());
            InfoActivity_DataBinder_MembersInjector.injectSettingsManager(binder, newSettingsManager());
            InfoActivity_DataBinder_MembersInjector.injectRealm(binder, realmProvider);
            InfoActivity_DataBinder_MembersInjector.injectSync(binder, newProfileSync());
            InfoActivity_DataBinder_MembersInjector.injectOscilloscope(binder, oscilloscopeManagerProvider);
            return binder;
        }

        private ForgotPasswordActivity.DataBinder injectForgotPasswordDataBinder(ForgotPasswordActivity.DataBinder binder) {
            ForgotPasswordActivity_DataBinder_MembersInjector.injectWebService(binder, newAuthWebService());
            // The web service is built fresh, while the secure preferences go through DoubleCheck.lazy.
            ForgotPasswordActivity_DataBinder_MembersInjector.injectPreferences(binder, DoubleCheck.lazy(securePreferencesProvider));
            return binder;
        }

        private LiveStreamTestActivity.DataBinder injectLiveStreamTestDataBinder(LiveStreamTestActivity.DataBinder binder) {
            // Resolves the shared bluetooth manager but builds a new module manager and a new sync
            // scheduler. That scheduler is separate from the one inside the module manager,
            // because newModuleManager calls newSyncManager itself.
            LiveStreamTestActivity_DataBinder_MembersInjector.injectManager(binder, (BluetoothHelper) bluetoothManagerProvider.get());
            LiveStreamTestActivity_DataBinder_MembersInjector.injectModuleManager(binder, newModuleManager());
            LiveStreamTestActivity_DataBinder_MembersInjector.injectSyncManager(binder, newSyncManager());
            return binder;
        }

        /**
         * The module manager, sync manager, settings manager and sensor manager are all new for
         * each binder. The preferences come from a fresh getSharedPreferences() lookup.
         */
        private InstrumentsActivity.DataBinder injectInstrumentsDataBinder(InstrumentsActivity.DataBinder binder) {
            InstrumentsActivity_DataBinder_MembersInjector.injectManager(binder, (BluetoothHelper) bluetoothManagerProvider.get());
            InstrumentsActivity_DataBinder_MembersInjector.injectModuleManager(binder, newModuleManager());
            InstrumentsActivity_DataBinder_MembersInjector.injectSyncManager(binder, newSyncManager());
            InstrumentsActivity_DataBinder_MembersInjector.injectSettingsManager(binder, newSettingsManager());
            InstrumentsActivity_DataBinder_MembersInjector.injectSensorManager(binder, newSensorManager());
            // The g-meter processor is passed as a provider, while the sensor manager above is
            // already resolved. The two therefore come from different sensor-manager lookups.
            InstrumentsActivity_DataBinder_MembersInjector.injectGMeterSensorProvider(binder, gMeterSensorProviderProvider);
            InstrumentsActivity_DataBinder_MembersInjector.injectPreferences(binder, getSharedPreferences());
            return binder;
        }

        /**
         * Each binder gets its own settings manager and acceleration measurement, and with it its
         * own Measurement.
         */
        private SpeedMeterActivity.DataBinder injectSpeedMeterDataBinder(SpeedMeterActivity.DataBinder binder) {
            SpeedMeterActivity_DataBinder_MembersInjector.injectSettingsManager(binder, newSettingsManager());
            SpeedMeterActivity_DataBinder_MembersInjector.injectAccelerationMeasurement(binder, newAccelerationMeasurement());
            return binder;
        }

        private LiveInstrumentTestActivity.DataBinder injectLiveInstrumentTestDataBinder(LiveInstrumentTestActivity.DataBinder binder) {
            // The same setup as the live-stream binder, plus the g-meter provider, which is
            // injected as the acceleration manager.
            LiveInstrumentTestActivity_DataBinder_MembersInjector.injectManager(binder, (BluetoothHelper) bluetoothManagerProvider.get());
            LiveInstrumentTestActivity_DataBinder_MembersInjector.injectModuleManager(binder, newModuleManager());
            LiveInstrumentTestActivity_DataBinder_MembersInjector.injectSyncManager(binder, newSyncManager());
            LiveInstrumentTestActivity_DataBinder_MembersInjector.injectAccelerationManager(binder, gMeterSensorProviderProvider);
            return binder;
        }

        private VehicleActivity.DataBinder injectVehicleDataBinder(VehicleActivity.DataBinder binder) {
            // Each vehicle binder gets its own repository and settings manager next to the shared
            // bluetooth manager.
            VehicleActivity_DataBinder_MembersInjector.injectBluetoothManager(binder, (BluetoothHelper) bluetoothManagerProvider.get());
            VehicleActivity_DataBinder_MembersInjector.injectModuleManager(binder, newModuleManager());
            VehicleActivity_DataBinder_MembersInjector.injectSettingsManager(binder, newSettingsManager());
            return binder;
        }

        private DelayedUploadJob injectDelayedUploadJob(DelayedUploadJob job) {
            // Each job gets a new module web service built on the shared Retrofit, together with
            // realmProvider. The job is filled in place.
            DelayedUploadJobInjector.injectApi(job, newModuleWebService());
            DelayedUploadJobInjector.injectRealm(job, realmProvider);
            return job;
        }

        private ExpertTuningSettingsActivity injectExpertTuningSettingsActivity(ExpertTuningSettingsActivity activity) {
            // Passes the expert-tuning factory provider, which was built from the bluetooth
            // manager, the module manager and the preferences providers.
            ExpertTuningSettingsActivity_MembersInjector.injectFactory(activity, expertTuningSettingsViewModelFactoryProvider);
            return activity;
        }

        /**
         * The app-state monitor goes through DoubleCheck.lazy, while the bluetooth manager is resolved now.
         * The preferences come from a fresh lookup.
         */
        private KillService injectKillService(KillService service) {
            KillService_MembersInjector.injectAppStateMonitor(service, DoubleCheck.lazy(appStateMonitorProvider));
            KillService_MembersInjector.injectBluetoothManager(service, (BluetoothHelper) bluetoothManagerProvider.get());
            KillService_MembersInjector.injectPreferences(service, getSharedPreferences());
            return service;
        }

        private LoginActivity injectLoginActivity(LoginActivity activity) {
            LoginActivity_MembersInjector.injectFactory(activity, loginViewModelFactoryProvider);
            return activity;
        }

        private PairingActivity injectPairingActivity(PairingActivity activity) {
            PairingActivity_MembersInjector.injectFactory(activity, pairingViewModelFactoryProvider);
            return activity;
        }

        private PairingFragment injectPairingFragment(PairingFragment fragment) {
            PairingFragment_MembersInjector.injectFactory(fragment, pairingViewModelFactoryProvider);
            return fragment;
        }

        private PedalboxProSettingsActivity injectPedalboxProSettingsActivity(PedalboxProSettingsActivity activity) {
            PedalboxProSettingsActivity_MembersInjector.injectFactory(activity, pdbProSettingsViewModelFactoryProvider);
            return activity;
        }

        private PowerControlActivity injectPowerControlActivity(PowerControlActivity activity) {
            PowerControlActivity_MembersInjector.injectFactory(activity, powerControlViewModelFactoryProvider);
            return activity;
        }

        private PowerControlApplication injectPowerControlApplication(PowerControlApplication application) {
            // The application receives appStateMonitorProvider itself, unlike KillService, which
            // receives it through DoubleCheck.lazy.
            PowerControlApplicationInjector.injectAppStateMonitor(application, appStateMonitorProvider);
            return application;
        }

        /**
         * Gets a new module manager and a new module web service. The script store goes in as
         * scriptStoreProvider, the same provider every DteModuleRepository here is built with.
         */
        private ScriptUpdateService injectScriptUpdateService(ScriptUpdateService service) {
            ScriptUpdateService_MembersInjector.injectBluetoothManager(service, (BluetoothHelper) bluetoothManagerProvider.get());
            ScriptUpdateService_MembersInjector.injectModuleManager(service, newModuleManager());
            ScriptUpdateService_MembersInjector.injectApi(service, newModuleWebService());
            ScriptUpdateService_MembersInjector.injectRealm(service, realmProvider);
            // The script store goes in as the same provider that was passed into the new module
            // manager above.
            ScriptUpdateService_MembersInjector.injectScriptStore(service, scriptStoreProvider);
            return service;
        }

        private BaseActivityVM.BluetoothServiceStarter injectBluetoothServiceStarter(BaseActivityVM.BluetoothServiceStarter bluetoothServiceStarter) {
            // DoubleCheck.lazy defers get() on the bluetooth manager provider until the starter
            // first asks for the manager.
            BaseActivityVM_BluetoothServiceStarter_MembersInjector.injectBluetoothManager(bluetoothServiceStarter, DoubleCheck.lazy(bluetoothManagerProvider));
            return bluetoothServiceStarter;
        }

        @Override
        public void inject(ConnectActivity activity) {
            // Each public inject method only forwards to its private injector. The target is
            // filled in place, and the returned reference is dropped.
            injectConnectActivity(activity);
        }

        @Override
        public void inject(PairingActivity activity) {
            injectPairingActivity(activity);
        }

        /**
         * Resolved from the bottom bar manager provider, which initialize wraps with DoubleCheck.provider.
         */
        @Override
        public BottomBarManager getBottomBarManager() {
            return (BottomBarManager) bottomBarManagerProvider.get();
        }

        @Override
        public void inject(PowerControlActivity activity) {
            injectPowerControlActivity(activity);
        }

        @Override
        public void inject(LoginActivity activity) {
            injectLoginActivity(activity);
        }

        @Override
        public void inject(SoftwareUpdateActivity activity) {
            injectSoftwareUpdateActivity(activity);
        }

        @Override
        public void inject(BluetoothNotificationSender sender) {
            injectBluetoothNotificationSender(sender);
        }

        @Override
        public void inject(LiveStreamTestActivity.DataBinder binder) {
            injectLiveStreamTestDataBinder(binder);
        }

        /**
         * Builds a new SettingsManager on every call, from realmProvider and a fresh
         * preferences lookup. globalSettingsManagerProvider, which the module manager and
         * view-model factories receive, is a separate path.
         */
        public SettingsManager newSettingsManager() {
            return new SettingsManager(realmProvider, getSharedPreferences());
        }

        @Override
        public void inject(KillService service) {
            injectKillService(service);
        }

        @Override
        public void inject(AutoUnlockService service) {
            // Injected inline, with no private injector. The service receives
            // bluetoothManagerProvider itself.
            AutoUnlockService_MembersInjector.injectBluetoothManager(service, bluetoothManagerProvider);
        }

        public SyncJobScheduler newSyncManager() {
            // Builds a new scheduler from appModule's context on every call.
            // syncJobSchedulerProvider is a separate path that serves the module-manager and
            // splash factories.
            return new SyncJobScheduler(ContextModule_ProvideContextFactory.provideContext(appModule));
        }

        @Override
        public void inject(InstrumentSettingsActivity.DataBinder binder) {
            injectInstrumentSettingsDataBinder(binder);
        }

        @Override
        public void inject(RegisterActivity.DataBinder binder) {
            injectRegisterDataBinder(binder);
        }

        public AuthWebService newAuthWebService() {
            // Built on every call from the shared Retrofit. authWebServiceProvider serves the
            // account manager and the login factory, so the forgot-password binder's service comes
            // from its own module call.
            return WebServiceModule_ProvideAuthWebServiceFactory.provideAuthWebService(webServiceModule, (Retrofit) retrofitProvider.get());
        }

        @Override
        public void inject(BluetoothSettingsActivity activity) {
            injectBluetoothSettingsActivity(activity);
        }

        @Override
        public void inject(SettingsActivity activity) {
            injectSettingsActivity(activity);
        }

        @Override
        public void inject(ScriptUpdateService service) {
            injectScriptUpdateService(service);
        }

        @Override
        public void inject(PedalboxProSettingsActivity activity) {
            injectPedalboxProSettingsActivity(activity);
        }

        @Override
        public void inject(SyncService service) {
            injectSyncService(service);
        }

        @Override
        public void inject(LiveInstrumentTestActivity.DataBinder binder) {
            injectLiveInstrumentTestDataBinder(binder);
        }

        @Override
        public void inject(InstrumentsActivity.DataBinder binder) {
            injectInstrumentsDataBinder(binder);
        }

        @Override
        public void inject(VehicleActivity.DataBinder binder) {
            injectVehicleDataBinder(binder);
        }

        @Override
        public void inject(ConnectFragment fragment) {
            injectConnectFragment(fragment);
        }

        @Override
        public void inject(SpeedMeterActivity.DataBinder binder) {
            injectSpeedMeterDataBinder(binder);
        }

        @Override
        public void inject(ForgotPasswordActivity.DataBinder binder) {
            injectForgotPasswordDataBinder(binder);
        }

        @Override
        public void inject(ChangeAccountActivity.DataBinder binder) {
            injectChangeAccountDataBinder(binder);
        }

        @Override
        public void inject(LicensesActivity.DataBinder binder) {
            injectLicensesDataBinder(binder);
        }

        @Override
        public void inject(ChangePasswordActivity.DataBinder binder) {
            injectChangePasswordDataBinder(binder);
        }

        @Override
        public void inject(BluetoothLeService service) {
            injectBluetoothLeService(service);
        }

        @Override
        public void inject(ToSActivity activity) {
            injectToSActivity(activity);
        }

        @Override
        public void inject(SplashScreenActivity activity) {
            injectSplashScreenActivity(activity);
        }

        @Override
        public void inject(PowerControlApplication application) {
            // The component must already be built here, since initialize has to have assigned
            // appStateMonitorProvider before this call.
            injectPowerControlApplication(application);
        }

        @Override
        public void inject(ExpertTuningSettingsActivity activity) {
            injectExpertTuningSettingsActivity(activity);
        }

        @Override
        public void inject(InfoActivity.DataBinder binder) {
            injectInfoDataBinder(binder);
        }

        @Override
        public void inject(PairingFragment fragment) {
            injectPairingFragment(fragment);
        }

        @Override
        public void inject(DelayedUploadJob job) {
            // DelayedUploadJob is the only job type this component injects. Its members are set by
            // DelayedUploadJobInjector.
            injectDelayedUploadJob(job);
        }

        /**
         * Looks the preferences up through the ContextModule context on every call and never reads
         * sharedPreferencesProvider. The settings store, settings manager, ToS factory and several
         * injectors go through this method.
         */
        @Override
        public SharedPreferences getSharedPreferences() {
            return ContextModule_ProvideSharedPreferencesFactory.provideSharedPreferences(ContextModule_ProvideContextFactory.provideContext(appModule));
        }

        @Override
        public void inject(BaseActivityVM.BluetoothServiceStarter bluetoothServiceStarter) {
            // The starter gets the bluetooth manager lazily, like the account, change-email and
            // change-password binders.
            injectBluetoothServiceStarter(bluetoothServiceStarter);
        }

        @Override
        public void inject(AccountActivity.DataBinder binder) {
            injectAccountDataBinder(binder);
        }

        @Override
        public void inject(ChangeEmailActivity.DataBinder binder) {
            // Forwards to the change-email injector, which resolves the account manager now and
            // defers the bluetooth manager.
            injectChangeEmailDataBinder(binder);
        }
    }
}
