// Stand-in for the Moloco SDK's init response message (the ad service's answer to the SDK's init call).
package com.moloco.sdk

class Init {
    class SDKInitResponse {
        enum class Region { US, EU, ASIA, INDIA, UNRECOGNIZED }
    }
}
