// Stand-in for the outside ad SDK's request-status type (com.peltetro.ads.InMobiAdRequestStatus),
// which is not available here: it only carries the status code handed to a load listener.
package com.peltetro.ads

class InMobiAdRequestStatus(val statusCode: StatusCode) {

    enum class StatusCode {
        INTERNAL_ERROR,
        LOW_MEMORY
    }
}
