/*
 * Wraps one Payload in a package-private holder whose field is set once at construction.
 */
package com.go.away.nothing.interesing.here;

final class BrokerHolder {
    public final Payload payload;

    public BrokerHolder(Payload payload) {
        this.payload = payload;
    }
}
