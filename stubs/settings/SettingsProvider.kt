package settings

import kotlin.time.Duration

/**
 * Stand-in for a Firebase sessions settings provider: each setting is null when it is not set.
 */
interface SettingsProvider {
    fun getSessionsEnabled(): Boolean?

    fun getSamplingRate(): Double?

    fun getSessionsRestartTimeout(): Duration?

    suspend fun updateSettings()
}
