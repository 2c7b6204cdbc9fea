// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the device data permissions.
package com.ogury.ed.internal

enum class z1_2 {
    INSTANCE_TOKEN,
    DEVICE_ORIENTATION,
    LAYOUT_SIZE,
    UI_MODE,
    TIMEZONE,
    DEVICE_ID,
    ARCHITECTURE,
    HPE_EXPERIENCE,
    DEVICE_NAME,
}
