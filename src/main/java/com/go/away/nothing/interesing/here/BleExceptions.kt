package com.go.away.nothing.interesing.here

/** No link within the connect wait, or no reply within the reply wait. */
class TimeoutError : RuntimeException("module did not answer in time")

/** The request could not be handed to the BLE service. */
class SendException : RuntimeException("request not sent, BLE service not bound")

/** The module answered a request with a fault ("*nok;"). */
class ResponseException(request: String) : RuntimeException("fault reply to $request")

/** A command was answered with a fault ("*nok;"). */
class ActiveFaultException : RuntimeException("module reports an active fault")

/** A command was rejected ("*or;"). */
class UnexpectedResponseException : RuntimeException("module rejected the command")
