/*
 * Declares a callback that receives a ResultTask.Result through onComplete.
 */
package com.go.away.nothing.interesing.here;

public interface ResultListener {
    void onComplete(ResultTask.Result result);
}
