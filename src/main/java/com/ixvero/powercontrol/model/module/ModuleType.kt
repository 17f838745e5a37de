/*
 * The two module kinds; moduleType() returns EV only for firmware types ending in " EV".
 */
package com.ixvero.powercontrol.model.module

enum class ModuleType {
    PETROL, EV
}
