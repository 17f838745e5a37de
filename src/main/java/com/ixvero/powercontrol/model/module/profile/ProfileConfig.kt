/*
 * Holds a profile id together with its active flag and a timeout value.
 */
package com.ixvero.powercontrol.model.module.profile

class ProfileConfig(
        val id: Int,
        val active: Boolean,
        val timeout: Int
)
