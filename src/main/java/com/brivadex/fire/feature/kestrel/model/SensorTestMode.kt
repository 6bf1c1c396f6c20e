/*
 * Test and calibration on/off phases, a CALIBRATE_RESULT phase, and NORMAL.
 */
package com.brivadex.fire.feature.kestrel.model

enum class SensorTestMode {
    NORMAL,
    TEST_ON,
    TEST_OFF,
    CALIBRATE_ON,
    CALIBRATE_OFF,
    CALIBRATE_RESULT
}
