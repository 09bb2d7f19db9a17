/*
 * Keeps modules keyed by name in registration order, returns an implementation by name, and passes
 * permission results to each module.
 */
package com.jalnoren.utils

import com.jalnoren.base.AppModule

/**
 * Registry of the plugin modules, by module name.
 */
object PluginUtil {
    private val modules = LinkedHashMap<String, AppModule<*>>()

    fun register(module: AppModule<*>) {
        // A repeated name replaces the earlier module but keeps its first place.
        modules[module.moduleName] = module
    }

    fun getPlugin(name: String): Any? = modules[name]?.moduleImpl

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        modules.values.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }
}
