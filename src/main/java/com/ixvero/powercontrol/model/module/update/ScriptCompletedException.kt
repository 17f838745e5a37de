/*
 * Thrown as a RuntimeException to mark a completed script; it carries no data.
 */
package com.ixvero.powercontrol.model.module.update

class ScriptCompletedException : RuntimeException()
