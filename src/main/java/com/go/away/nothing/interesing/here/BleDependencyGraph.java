/*
 * Wires a three-level object graph. Builder takes an oh.b module, and initialize fills the outer
 * fields with factories and providers, each built from fields assigned before it.
 * componentImplProvider hands out ActivityComponentBuilder, which turns an ns module into an
 * ActivityComponentImpl, whose serviceBuilderProvider hands out ServiceComponentBuilder, which
 * turns a wl module into a ServiceComponentImpl. Both are inner classes, so every component made
 * from one graph reads the same outer fields through BleDependencyGraph.this and
 * ActivityComponentImpl.this.
 */
package com.go.away.nothing.interesing.here;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

public final class BleDependencyGraph implements oh {
    private t21 thProvider;
    private t21 uhProvider;
    private t21 piProvider;
    private wa1 signerFactory;
    private t21 ksProvider;
    private t21 p81Provider;
    private t21 qf0Provider;
    private t21 xhProvider;
    private t21 componentImplProvider;
    private t21 shProvider;
    private di deviceProvider;
    private sf0 providerWrapper;
    private t21 rhProvider;
    private t21 componentsProvider;
    private oh.b module;
    private t21 frameworkComponentProvider;
    private ki sourceFactory;
    private ua1 tokenManager;
    private ii configFactory;
    private h81 mainComponent;
    /**
     * Returns frameworkComponentProvider's value, which was created from mainComponent, cast to
     * f81; a value of any other type would throw ClassCastException here.
     */
    @Override
    public f81 a() {
        return (f81) this.frameworkComponentProvider.get();
    }

    private fb1 sessionFactory;
    private o4 o4Factory;
    private pi piFactory;
    private e81 e81Factory;
    private c81 c81Factory;
    private db1 dbFactory;
    private hb1 accountFactory;
    private ab1 abFactory;
    private ph phFactory;
    private eh ehFactory;
    private yh yhFactory;
    private hi hiFactory;
    private fi fiFactory;
    private gh ghFactory;
    private fk0 fkFactory;
    private ak0 akFactory;
    private ei eiFactory;
    private gi giFactory;
    private si siFactory;
    private vh vhFactory;

    /**
     * Private, so a graph comes only from Builder.build, which has already refused a missing
     * module.
     */
    private BleDependencyGraph(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Uses the static oh.b.b() rather than this graph's module and makes a new d81 on each call;
     * getDevice calls it every time a device is requested.
     */
    private d81 createSchedulerConfig() {
        return new d81(oh.b.b());
    }

    /**
     * Order is a rule here: each call receives fields already set, so moving a line above an
     * assignment it reads passes null. For example fkFactory needs ghFactory, ehFactory,
     * sourceFactory and eiFactory first, and ghFactory itself needs yhFactory and fiFactory.
     */
    private void initialize(Builder builder) {
        this.module = builder.module;
        this.phFactory = ph.a(builder.module);
        this.yhFactory = yh.a(builder.module);
        this.fiFactory = fi.a(builder.module);
        this.ghFactory = gh.a(this.yhFactory, this.fiFactory);
        this.ehFactory = eh.a(this.phFactory);
        this.sourceFactory = ki.a(builder.module);
        this.eiFactory = ei.a(builder.module, zh.a());
        this.fkFactory = fk0.a(this.ghFactory, this.ehFactory, this.sourceFactory, this.eiFactory);
        this.hiFactory = hi.a(builder.module, zh.a(), dk0.a(), this.fkFactory);
        this.akFactory = ak0.a(this.phFactory, this.hiFactory);
        this.e81Factory = e81.a(qh.a());
        // thProvider feeds uhProvider, which feeds piFactory, so these must stay in this order;
        // piProvider is made from that same piFactory object.
        this.thProvider = xu.b(th.a());
        this.uhProvider = xu.b(uh.a(this.thProvider));
        this.piFactory = pi.a(this.uhProvider);
        this.piProvider = xu.b(this.piFactory);
        this.c81Factory = c81.a(this.phFactory);
        this.giFactory = gi.a(builder.module, zh.a(), this.akFactory);
        this.siFactory = si.a(this.e81Factory, this.c81Factory, this.giFactory, this.hiFactory, wh.a());
        this.ksProvider = xu.b(ks.a());
        // Each get returns a new ActivityComponentBuilder bound to this graph instance, so every
        // activity component it builds shares this graph's fields.
        this.componentImplProvider = new t21() {
            @Override
            public is.a get() {
                return new ActivityComponentBuilder();
            }
        };
        this.p81Provider = xu.b(p81.a(this.ksProvider, this.componentImplProvider));
        this.qf0Provider = xu.b(qf0.a(gp1.a()));
        this.abFactory = ab1.a(wh.a());
        this.dbFactory = db1.a(this.e81Factory, this.qf0Provider, this.abFactory);
        this.o4Factory = o4.a(zh.a());
        this.sessionFactory = fb1.a(this.e81Factory, this.qf0Provider, this.abFactory, this.o4Factory);
        this.accountFactory = hb1.a(this.e81Factory, this.qf0Provider, this.o4Factory);
        this.componentsProvider = xu.b(ji.a(zh.a(), this.dbFactory, this.sessionFactory, this.accountFactory));
        this.tokenManager = ua1.a(this.e81Factory, this.hiFactory);
        this.signerFactory = wa1.a(this.tokenManager, wh.a());
        this.configFactory = ii.a(zh.a(), this.tokenManager, this.signerFactory);
        this.providerWrapper = sf0.a(this.p81Provider);
        this.rhProvider = xu.b(rh.a());
        this.xhProvider = xu.b(xh.a());
        this.deviceProvider = di.a(this.thProvider, this.rhProvider, this.xhProvider);
        // mainComponent takes twelve inputs, all assigned above; shProvider and vhFactory follow
        // it because only the activity and service components read them.
        this.mainComponent = h81.a(this.e81Factory, this.piProvider, this.c81Factory, gp1.a(), this.hiFactory, this.siFactory, this.p81Provider, this.componentsProvider, this.configFactory, this.providerWrapper, this.uhProvider, this.deviceProvider);
        this.frameworkComponentProvider = xu.b(this.mainComponent);
        this.shProvider = xu.b(sh.a(this.rhProvider));
        this.vhFactory = vh.a(builder.module);
    }

    private final class ActivityComponentImpl implements is {
        private rs rsFactory;
        private ts tsFactory;
        private t21 n81Provider;
        private t21 psProvider;
        private t21 qsProvider;
        private qm qmFactory;
        private os osFactory;
        private t21 serviceBuilderProvider;
        private ns activityModule;

        private ActivityComponentImpl(ActivityComponentBuilder activityComponentBuilder) {
            this.initialize(activityComponentBuilder);
        }

        /**
         * Needs activityModule set by initialize; each call passes it with a fresh d81 from
         * createSchedulerConfig to os.c.
         */
        private BluetoothDevice getDevice() {
            return os.c(this.activityModule, BleDependencyGraph.this.createSchedulerConfig());
        }

        private tm1 provideService() {
            return ss.a(wh.c());
        }

        /**
         * osFactory and rsFactory read the module straight from the builder, and activityModule is
         * stored only for getDevice; qsProvider must come before n81Provider and psProvider, which
         * both take it.
         */
        private void initialize(ActivityComponentBuilder activityComponentBuilder) {
            this.osFactory = os.a(activityComponentBuilder.activityModule, BleDependencyGraph.this.e81Factory);
            // Each get yields a new ServiceComponentBuilder tied to this activity component, which
            // in turn is tied to the outer graph.
            this.serviceBuilderProvider = new t21() {
                @Override
                public vl.a get() {
                    return new ServiceComponentBuilder();
                }
            };
            this.qmFactory = qm.a(BleDependencyGraph.this.piProvider, this.serviceBuilderProvider, BleDependencyGraph.this.shProvider);
            this.qsProvider = xu.b(qs.a());
            this.n81Provider = xu.b(n81.a(this.osFactory, this.qmFactory, this.qsProvider));
            this.activityModule = activityComponentBuilder.activityModule;
            this.rsFactory = rs.a(activityComponentBuilder.activityModule);
            this.psProvider = xu.b(ps.a(this.qsProvider));
            this.tsFactory = ts.a(wh.a());
        }

        @Override
        public l81 a() {
            return (l81) this.n81Provider.get();
        }

        /**
         * Per-service level built from a wl module; a() returns a set made from three provider
         * values, b() the k81 provider's value as i81, c() a new wk, and d() the s81 provider's
         * value as r81.
         */
        private final class ServiceComponentImpl implements vl {
            private r51 r51Factory;
            private du0 du0Factory;
            private t21 ce1Provider;
            private hl0 hl0Factory;
            private w81 w81Factory;
            private em emFactory;
            private t21 vtProvider;
            private xt xtFactory;
            private t21 gsProvider;
            private dm dmFactory;
            private t21 op0Provider;
            private t21 rp0Provider;
            private t21 wr0Provider;
            private t21 s81Provider;
            private t21 bmProvider;
            private t21 hmProvider;
            private wc0 wc0Factory;
            private t21 k81Provider;
            private t21 qaProvider;
            private cm cmFactory;
            private t21 amProvider;
            private t21 observableFactoryProvider;
            private rk0 rk0Factory;
            private zc0 zc0Factory;
            private km1 km1Factory;

            private ServiceComponentImpl(ServiceComponentBuilder serviceComponentBuilder) {
                this.initialize(serviceComponentBuilder);
            }

            private o9 provideO9() {
                return new o9(ph.c(BleDependencyGraph.this.module));
            }

            /**
             * qaProvider and observableFactoryProvider come first because s81Provider takes both,
             * and s81Provider is then an input to r51, du0, wr0, rp0, k81 and xt.
             */
            private void initialize(ServiceComponentBuilder serviceComponentBuilder) {
                this.qaProvider = xu.b(qa.a());
                // ObservableFactory casts its three providers' values to String, d81 and
                // Observable in argument order, so rsFactory must yield a String, e81Factory a d81
                // and c81Factory an Observable.
                this.observableFactoryProvider = xu.b(ObservableFactory.create(ActivityComponentImpl.this.rsFactory, BleDependencyGraph.this.e81Factory, BleDependencyGraph.this.c81Factory));
                this.s81Provider = xu.b(s81.a(BleDependencyGraph.this.shProvider, this.qaProvider, this.observableFactoryProvider, bq0.a()));
                this.bmProvider = xu.b(bm.a(serviceComponentBuilder.module));
                this.hmProvider = xu.b(hm.a(ActivityComponentImpl.this.rsFactory, this.observableFactoryProvider, BleDependencyGraph.this.xhProvider, BleDependencyGraph.this.uhProvider));
                this.amProvider = xu.b(am.a(this.qaProvider));
                this.cmFactory = cm.a(serviceComponentBuilder.module);
                this.w81Factory = w81.a(this.cmFactory);
                this.emFactory = em.a(serviceComponentBuilder.module, wh.a());
                this.r51Factory = r51.a(this.s81Provider, this.amProvider, this.emFactory);
                this.du0Factory = du0.a(this.s81Provider, this.amProvider, this.w81Factory, this.emFactory, BleDependencyGraph.this.uhProvider, wh.a(), this.r51Factory);
                this.ce1Provider = xu.b(ce1.a(this.hmProvider, this.amProvider, this.du0Factory));
                this.gsProvider = xu.b(gs.a(this.hmProvider, this.du0Factory));
                this.wr0Provider = xu.b(wr0.a(ci.a(), bi.a(), ai.a(), this.amProvider, this.s81Provider, this.gsProvider));
                this.rp0Provider = xu.b(rp0.a(this.s81Provider, zl.a()));
                // k81's provider needs hl0Factory, and hl0Factory needs k81Provider, so
                // k81Provider starts as a new tr that op0 here and hl0 below receive before the
                // real provider exists.
                this.op0Provider = xu.b(op0.a(this.k81Provider = new tr(), yl.a()));
                this.hl0Factory = hl0.a(this.hmProvider, this.op0Provider, this.k81Provider, this.du0Factory);
                // zc0Factory is assigned inside this call so km1 below can read it; dmFactory is
                // assigned the same way and needs both rk0Factory and km1Factory.
                this.rk0Factory = rk0.a(this.zc0Factory = zc0.a(this.cmFactory));
                this.km1Factory = km1.a(this.zc0Factory);
                // wc0Factory must exist before the next statement, which passes it and ten other
                // inputs to k81. There Java evaluates (tr) this.k81Provider before the assignment
                // inside the argument, so the tr receives the real provider, the field ends up
                // holding it, and op0 and hl0 keep their reference to the tr.
                this.wc0Factory = wc0.a(this.dmFactory = dm.a(serviceComponentBuilder.module, this.rk0Factory, this.km1Factory));
                // The delegating provider created above is pointed at the real provider to close the dependency cycle.
                ((tr) this.k81Provider).a(this.k81Provider = xu.b(k81.a(this.hmProvider, this.s81Provider, this.amProvider, this.ce1Provider, this.wr0Provider, this.rp0Provider, this.gsProvider, this.du0Factory, this.hl0Factory, BleDependencyGraph.this.uhProvider, this.wc0Factory)));
                // xtFactory draws on all three levels: s81Provider and qaProvider from here,
                // rsFactory, tsFactory and psProvider from the activity, and vhFactory and
                // uhProvider from the outer graph.
                this.xtFactory = xt.a(this.s81Provider, this.qaProvider, ActivityComponentImpl.this.rsFactory, BleDependencyGraph.this.vhFactory, BleDependencyGraph.this.uhProvider, ActivityComponentImpl.this.tsFactory, ActivityComponentImpl.this.psProvider);
                this.vtProvider = xu.b(vt.a(BleDependencyGraph.this.piProvider, this.xtFactory));
            }

            /**
             * Builds a Set from rp0Provider's and vtProvider's values cast to lm, then
             * hmProvider's value, in that order; the 3 given to le1.c equals the number of a(...)
             * calls chained after it.
             */
            @Override
            public Set a() {
                return le1.c(3).a((lm) this.rp0Provider.get()).a((lm) this.vtProvider.get()).a(this.hmProvider.get()).b();
            }

            @Override
            public i81 b() {
                return (i81) this.k81Provider.get();
            }

            /**
             * Builds a new wk on each call; getDevice and provideO9 each create a new d81 or o9 on
             * the way, while the four provider values come from fields set in initialize.
             */
            @Override
            public wk c() {
                return xk.a(ActivityComponentImpl.this.getDevice(), this.provideO9(), (r81) this.s81Provider.get(), (pa) this.qaProvider.get(), ActivityComponentImpl.this.provideService(), (Boolean) this.bmProvider.get(), (km) ActivityComponentImpl.this.psProvider.get());
            }

            @Override
            public r81 d() {
                return (r81) this.s81Provider.get();
            }
        }

        /**
         * a(module) must run before build; calling build with no module throws
         * IllegalStateException whose message is wl's canonical name followed by " must be set".
         */
        private final class ServiceComponentBuilder implements vl.a {
            private wl module;

            @Override
            public ServiceComponentBuilder a(wl module) {
                this.module = (wl) i11.a(module);
                return this;
            }

            @Override
            public vl build() {
                if (this.module == null) {
                    throw new IllegalStateException("" + wl.class.getCanonicalName() + " must be set");
                }
                return new ServiceComponentImpl(this);
            }
        }
    }

    private final class ActivityComponentBuilder implements is.a {
        private ns activityModule;

        @Override
        public ActivityComponentBuilder a(ns activityModule) {
            this.activityModule = (ns) i11.a(activityModule);
            return this;
        }

        @Override
        public is build() {
            if (this.activityModule == null) {
                throw new IllegalStateException("" + ns.class.getCanonicalName() + " must be set");
            }
            return new ActivityComponentImpl(this);
        }
    }

    /**
     * Only way to start a graph, since both this constructor and the graph's are private;
     * setModule must precede build, or build throws IllegalStateException naming oh.b.
     */
    public static final class Builder {
        private oh.b module;

        private Builder() {
        }

        public Builder setModule(oh.b module) {
            this.module = (oh.b) i11.a(module);
            return this;
        }

        public oh build() {
            if (this.module == null) {
                throw new IllegalStateException("" + oh.b.class.getCanonicalName() + " must be set");
            }
            return new BleDependencyGraph(this);
        }
    }
}
