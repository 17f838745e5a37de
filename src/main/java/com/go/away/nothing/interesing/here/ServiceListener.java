/*
 * Extends Job with one method that receives each ServiceMessage through onMessage.
 */
package com.go.away.nothing.interesing.here;

public interface ServiceListener extends Job {
    void onMessage(ServiceMessage message);
}
