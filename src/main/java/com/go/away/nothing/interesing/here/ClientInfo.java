/*
 * Immutable value object holding a client type and Android client info, either of which may be
 * null. The nested Builder collects both values and passes them to the constructor. Equality, hash
 * code and string form each depend on just these two fields.
 */
package com.go.away.nothing.interesing.here;

final class ClientInfo extends ClientInfoBase {
    private final ClientType clientType;
    private final AndroidClientInfo androidClientInfo;

    ClientInfo(ClientType clientType, AndroidClientInfo androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }

    @Override
    public AndroidClientInfo getAndroidClientInfo() {
        return androidClientInfo;
    }

    @Override
    public ClientType getClientType() {
        return clientType;
    }

    /**
     * The identity check returns first; after that, a null field matches only a null field in the
     * other object, and non-null fields are compared with equals.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ClientInfoBase)) {
            return false;
        } else {
            ClientInfo that = (ClientInfo) o;
            return (clientType == null ? that.clientType == null : clientType.equals(that.clientType))
                    && (androidClientInfo == null ? that.androidClientInfo == null : androidClientInfo.equals(that.androidClientInfo));
        }
    }

    public int hashCode() {
        // Mixes the first field's hash with the prime 1000003 and then XORs in the second. With
        // both fields null this gives (0 ^ 1000003) * 1000003, which wraps around in int
        // arithmetic, XOR 0.
        int h = ((clientType == null ? 0 : clientType.hashCode()) ^ 1000003) * 1000003;
        h ^= (androidClientInfo != null ? androidClientInfo.hashCode() : 0);
        return h;
    }

    public String toString() {
        return "ClientInfo{"
                + "clientType=" + clientType
                + ", androidClientInfo=" + androidClientInfo
                + "}";
    }

    /**
     * Mutable collector whose unset fields stay null. Each build call creates a new ClientInfo
     * from the current values, so the builder can be reused.
     */
    final static class Builder extends ClientInfoBuilderBase {

        private ClientType clientType;
        private AndroidClientInfo androidClientInfo;

        Builder() {
        }

        /**
         * Returns this so setters can be chained before build.
         */
        public ClientInfoBuilderBase setAndroidClientInfo(AndroidClientInfo androidClientInfo) {
            this.androidClientInfo = androidClientInfo;
            return this;
        }

        public ClientInfoBuilderBase setClientType(ClientType clientType) {
            this.clientType = clientType;
            return this;
        }

        public ClientInfoBase build() {
            return new ClientInfo(this.clientType, this.androidClientInfo);
        }
    }
}
