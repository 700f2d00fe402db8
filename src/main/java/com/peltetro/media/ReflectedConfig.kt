package com.peltetro.media

/**
 * Marks a config class whose fields are filled by reflection from the server's config (e.g. Gson),
 * so its class and field names must be kept.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ReflectedConfig
