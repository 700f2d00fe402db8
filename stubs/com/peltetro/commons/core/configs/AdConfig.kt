// Stand-in for the outside ad SDK's server ad config (com.peltetro.commons.core.configs.AdConfig),
// which is not available here: only its viewability throttles, either of which may be unset (null).
package com.peltetro.commons.core.configs

class AdConfig {

    class ViewabilityConfig(
        val visibilityThrottleMillis: Int? = null,
        val webVisibilityThrottleMillis: Int? = null
    )
}
