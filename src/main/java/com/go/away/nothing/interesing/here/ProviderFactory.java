/*
 * Defers client creation: create captures a Client.Factory and Credentials, and each build call
 * asks that factory for a Client, passing a new ClientOptions each time.
 */
package com.go.away.nothing.interesing.here;

abstract class ProviderFactory {
    abstract Client build();

    static ProviderFactory create(Client.Factory factory, Credentials credentials) {
        return new ProviderFactory() {
            @Override
            Client build() {
                return factory.create(credentials, new ClientOptions());
            }
        };
    }
}
