/*
 * Parses a BITalino version reply into either device properties or a device description. The reply
 * text is split into tokens, and the second token is read as a version number. The decoder keeps
 * flags as it parses: whether the device is a BITalino 2, whether the state packet uses the newer
 * format, and the state packet size. These flags stay on the instance between calls.
 */
package info.telvavo.api.bitalino

import android.os.Parcelable

import info.telvavo.api.DeviceProperties
import info.telvavo.api.PLUXException
import info.telvavo.api.bitalino.enums.BITalino
import info.telvavo.api.enums.GenericErrorTypes
import info.telvavo.api.enums.PluxDevicesPID
import info.telvavo.api.utils.BitwiseOperations
import info.telvavo.api.utils.Logger

import java.nio.charset.StandardCharsets
import kotlin.math.roundToInt

class BITalinoReplyDecoder {
    private val TAG = "BITalinoReplyDecoder"

    /**
     * Get flag that establishes whether, if the firmware version is 5.2 or newer, the
     * state packet is in the correct format for the data type of the analog inputs
     */
    var isStateCorrect = false
        private set
    private var isBITalino2 = false
    /**
     * Get number of bytes of a state packet - either 16 (version < 5.2)
     * or 17 (version >= 5.2)
     */
    var stateTotalBytes = 16
        private set

    /**
     * The version-tag path returns without touching the flags, because `getVersionArray` has
     * already set them for that path.
     */
    private fun checkBITalinoVersion(isBITalino2: Boolean, versionArray: Array<String>, isVersionTag: Boolean): Float {
        var version = 0f

        if (isVersionTag) {
            version = versionArray[1].toFloat()
            return version
        }

        if (isBITalino2) {
            versionArray.apply {
                version = this[1].toFloat()
                // The only difference between the state packet formats: from 5.2 on, the packet
                // has 17 bytes instead of 16.
                if (version >= 5.2f) {
                    isStateCorrect = true
                    stateTotalBytes = 17
                }
            }
            return version
        }
        // Characters 1 to 3 of the second token are read; for example, "v4.1x" yields "4.1".
        val verSafe = versionArray[1].substring(1,4)
        version = verSafe.toFloat()
        return version
    }

    /**
     * Get Firmware Version.
     */
    private fun getFwVersion(version: Float): Int {
        val intPart = version.toInt()
        // For 5.2, intPart is 5 and decPart is round(10 × 0.2) = 2; the decimal byte is passed to
        // mergeBytes first and the integer byte second.
        val decPart = (10 * (version - intPart)).roundToInt()
        val bIM = intPart.toByte()
        val bBL = decPart.toByte()
        return BitwiseOperations.mergeBytes(bBL, bIM)
    }

    private fun getVersionArray(name: String?, reply: ByteArray, isVersionTag: Boolean): Array<String> {
        var array : Array<String>

        if (isVersionTag) {
            // Trailing empty tokens are dropped, so a reply ending in "_v" does not add an empty
            // element.
            array = reply.toString(StandardCharsets.UTF_8).split("_v".toRegex()).dropLastWhile{ it.isEmpty()}.toTypedArray()
            if (array[1].toFloat() >= 5.0f) {
                isBITalino2 = true
                Logger.d(TAG, "isBITalino2: $isBITalino2 -> ${array[1].toFloat()}")
                // A version of 5.2 or higher also sets the 17-byte state packet flags; 5.0 to 5.19
                // only marks the device as BITalino 2.
                if (array[1].toFloat() >= 5.2f) {
                    isStateCorrect = true
                    stateTotalBytes = 17
                }
            }
            return array
        }
        // Devices named "bitalino" split on "_" alone and are always treated as BITalino 1.
        if (name == "bitalino") {
            array = reply.toString(StandardCharsets.UTF_8).split("_".toRegex()).dropLastWhile{it.isEmpty()}.toTypedArray()
            isBITalino2 = false
            return array
        }

        array = reply.toString(StandardCharsets.UTF_8).split("_v".toRegex()).dropLastWhile{it.isEmpty()}.toTypedArray()
        if (array[1].toFloat() >= 5.0f)
            isBITalino2 = true
        return array
    }
    /**
     * Get a Command Reply.
     * @param type - PROPERTIES for the device properties, otherwise a description
     * @param id - Device's Id
     * @param name - Device's name
     * @param byteArray - Device's reply
     * @return DeviceProperties or BITalinoDescription
     */
    @Throws(PLUXException::class)
    fun getCommandReply(type: BITalino?, id: String?, name: String?, byteArray: ByteArray, version: Boolean): Parcelable? {
        return try {
            val versionArray = getVersionArray(name, byteArray, version)


            val fw = checkBITalinoVersion(isBITalino2, versionArray, version)

            if (type == BITalino.PROPERTIES) {
                // The product ID follows the BITalino 2 flag set during parsing.
                val selected: PluxDevicesPID = if (isBITalino2) PluxDevicesPID.BITALINO2 else PluxDevicesPID.BITALINO1
                val properties = DeviceProperties()
                properties.productID = selected.pid
                properties.description = versionArray[0]
                properties.fwVersion = getFwVersion(fw)
                // Both the path and the uid are set to the device id.
                properties.path = id
                properties.uid = id
                properties
            }
            else {
                val description = BITalinoDescription(isBITalino2, fw)
                description
            }
        } catch (ex: Exception) {
            throw PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA)
        }
    }
}
