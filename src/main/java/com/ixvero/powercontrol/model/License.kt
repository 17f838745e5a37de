/*
 * Gson-exposed entry naming a license, its directory and an optional link.
 */
package com.ixvero.powercontrol.model

import com.google.gson.annotations.Expose

class License(@Expose var name: String, @Expose var dir: String, @Expose var link: String? = null)
