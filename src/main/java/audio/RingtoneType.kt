package audio

import com.coloros.melrelio.R

/**
 * The share-screen ring tones RingtonePlayer plays (raw resource ids): CALLING loops while a share
 * request rings, SHUTDOWN plays once when a share ends or is turned down.
 */
object RingtoneType {
    val CALLING = R.raw.float_ringtone_calling
    val SHUTDOWN = R.raw.float_ringtone_shutdown
}
