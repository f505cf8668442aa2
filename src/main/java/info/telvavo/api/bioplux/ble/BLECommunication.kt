/*
 * Implements the Bluetooth Low Energy transport for Bioplux devices on top of Android's GATT
 * client. A connection runs as a chain of callbacks. `connect` opens GATT, the connected state
 * triggers service discovery, and discovery enables notifications on the data characteristic.
 * Finishing that descriptor write requests the device properties. Commands go out as writes to the
 * commands characteristic, and the inherited `command` field marks a reply as pending, which
 * blocks `start`, `getSchedules` and SD replay. Incoming notifications pass through
 * `broadcastUpdate`, which sends them either to `decodeData` or to `dealWithReceivedData`; the
 * latter sorts packets by their first byte into data frames, events, command errors or command
 * replies.
 */
package info.telvavo.api.bioplux.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Parcelable

import androidx.annotation.Keep

import info.telvavo.api.CommandArguments
import info.telvavo.api.PLUXException
import info.telvavo.api.PLUXGattAttributes
import info.telvavo.api.bioplux.BiopluxCommunication
import info.telvavo.api.bioplux.BiopluxFrameDecoder
import info.telvavo.api.bioplux.OnBiopluxError
import info.telvavo.api.bioplux.enums.Bioplux
import info.telvavo.api.bioplux.enums.BiopluxErrorTypes
import info.telvavo.api.bioplux.enums.CommandType
import info.telvavo.api.bioplux.enums.Event
import info.telvavo.api.bioplux.objects.BiopluxFrame
import info.telvavo.api.bioplux.objects.EventData
import info.telvavo.api.bioplux.objects.Source
import info.telvavo.api.bioplux.objects.sdCard.SensorConfiguration
import info.telvavo.api.bioplux.objects.sdCard.Session
import info.telvavo.api.bioplux.utils.CommandUtils
import info.telvavo.api.enums.GenericErrorTypes
import info.telvavo.api.enums.States
import info.telvavo.api.interfaces.OnBytesReceived
import info.telvavo.api.interfaces.OnDataAvailable
import info.telvavo.api.utils.BitwiseOperations
import info.telvavo.api.utils.Logger

import java.util.Calendar
import java.util.UUID

/**
 * Open so subclasses can intercept raw packets through `checkReceivedData`; the connection state,
 * the pending command and the sequence counters live in `BiopluxCommunication` and are shared with
 * it.
 */
@Keep
open class BLECommunication : BiopluxCommunication {
    /**
     * Set by `connect` from `connectGatt` and cleared only by `finish`, which closes it.
     * `disconnect` leaves it in place, so a later `connect` to the same address can reuse it.
     */
    private var bluetoothGatt: BluetoothGatt? = null
    /**
     * Filled in only after service discovery finds the data service. Until then it is null, so
     * `writeCharacteristic` returns false and every command write throws.
     */
    private var characteristicCommands: BluetoothGattCharacteristic? = null
    /**
     * Last decoded data frame. It is reset for each data packet, so a failed decode is never
     * mistaken for the previous frame.
     */
    private var frame: BiopluxFrame? = null

    /**
     * Drives setup in order: connected leads to `discoverServices`, then `onServicesDiscovered`
     * enables notifications, then `onDescriptorWrite` requests the properties.
     */
    private val gattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            Logger.d(TAG, "onConnectionStateChange! " + newState)
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    // The state becomes `CONNECTED` before discovery, while
                    // `characteristicCommands` may still be null, so a command sent at this point
                    // fails in `writeCharacteristic`.
                    state = States.CONNECTED
                    Logger.i(TAG, bluetoothDeviceAddress + " - Connected to GATT server." + bluetoothGatt!!.device.name)
                    // `discoverServices` only starts discovery and reports whether the request was
                    // accepted; the services themselves arrive later in `onServicesDiscovered`.
                    val discoveredServices = bluetoothGatt!!.discoverServices()
                    Logger.i(TAG, bluetoothDeviceAddress + " - Attempting to start service discovery: " + discoveredServices)
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    Logger.i(TAG, bluetoothDeviceAddress + " - Disconnected from GATT server.")
                    // Stops the data stream timer that `start` armed before `connectionLost`
                    // handles the dropped link.
                    stopDataStreamTimerTask()
                    connectionLost()
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Only a successful discovery reaches the setup step; a failure is logged and no
                // notification is enabled.
                setupCharacteristicNotifications(supportedGattServices)
            } else {
                Logger.w(TAG, bluetoothDeviceAddress + " - onServicesDiscovered received: " + status)
            }
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Reads and notifications share `broadcastUpdate`, so a read of the data
                // characteristic is decoded exactly like a streamed packet.
                broadcastUpdate(characteristic)
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            // Only successful writes are logged here; `start` and `writeCommand` take their result
            // from the return value of `writeCharacteristic`, not from this callback.
            if (status != BluetoothGatt.GATT_SUCCESS) return
            Logger.i(TAG, bluetoothDeviceAddress + " - characteristic write success")
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            broadcastUpdate(characteristic)
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            Logger.i(
                TAG,
                bluetoothDeviceAddress + " - onDescriptorWrite  - " + descriptor.uuid + " status: " + status
            )
            // Only logs the status; the property request below runs whatever the status was.
            checkBluetoothGATTStatus(status)
            // Writing the data characteristic's configuration descriptor is the last setup step,
            // so the device properties are requested only after data notifications are on and
            // their reply can arrive.
            if (descriptor.characteristic.uuid == UUID_DATA) {
                try {
                    getProperties()
                } catch (e: PLUXException) {
                    Logger.e(TAG, "Failed to get device properties ", e)
                }
            }
        }

        // Turns the descriptor write status into a log line; it neither changes state nor throws.
        private fun checkBluetoothGATTStatus(status: Int) {
            when (status) {
                BluetoothGatt.GATT_SUCCESS -> Logger.d(
                    TAG,
                    "GATT operation completed successfully"
                )

                // GATT_ERROR
                133 -> Logger.e(
                    TAG,
                    "descriptor write error " + status + " -> GATT_ERROR"
                )

                // GATT_BUSY
                132 -> Logger.e(
                    TAG,
                    "descriptor write error " + status + " -> GATT_BUSY"
                )

                else -> Logger.e(TAG, "descriptor write error " + status)
            }
        }
    }

    /**
     * For callers that want decoded samples; the raw-bytes callback passed to the superclass is
     * null. An exception from `init` is printed and swallowed, so the object is still built.
     */
    constructor(
        c: Context,
        errorCallback: OnBiopluxError?,
        dataCallback: OnDataAvailable?,
        muscleBanBLE: Boolean,
        banBLE: Boolean
    ) : super(c, dataCallback, errorCallback, null) {
        this.isMuscleBANBLE = muscleBanBLE
        this.isBanBLE = banBLE
        try {
            init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For callers that want raw bytes only; the decoded-data callback passed to the superclass is
     * null.
     */
    constructor(
        c: Context,
        errorCallback: OnBiopluxError?,
        dataCallback: OnBytesReceived?,
        muscleBanBLE: Boolean,
        banBLE: Boolean
    ) : super(c, null, errorCallback, dataCallback) {
        this.isMuscleBANBLE = muscleBanBLE
        this.isBanBLE = banBLE
        try {
            init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes both the decoded-data and the raw-bytes callbacks to the superclass.
     */
    constructor(
        c: Context,
        dataCallback: OnDataAvailable?,
        errorCallback: OnBiopluxError?,
        bytesCallback: OnBytesReceived?,
        muscleBanBLE: Boolean,
        banBLE: Boolean
    ) : super(c, dataCallback, errorCallback, bytesCallback) {
        this.isMuscleBANBLE = muscleBanBLE
        this.isBanBLE = banBLE
        try {
            init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns at once and posts the reconnect to the main looper after `WAIT_TIME_2SECONDS`. A
     * `PLUXException` from `connect`, such as an invalid or already connected address, is only
     * logged.
     */
    override fun restartListeningMode() {
        val mHandler = Handler(context!!.mainLooper)
        // reconnect to the last device after a short delay
        mHandler.postDelayed({
            try {
                connect(bluetoothDeviceAddress)
            } catch (e: PLUXException) {
                Logger.e(TAG, e.message)
            }
        }, WAIT_TIME_2SECONDS.toLong())
    }

    /**
     * Handles on-body, battery and schedule events here and hands every other event, including
     * null, to the superclass.
     */
    override fun checkEventData(event: Event?, receivedList: ByteArray) {
        if (event == null) {
            super.checkEventData(event, receivedList)
            return
        }
        var mEventData: EventData?
        when (event) {
            Event.ON_BODY_EVENT -> {
                mEventData = EventData(
                    bluetoothDeviceAddress,
                    "info.telvavo.api.ON_BODY_EVENT"
                )
                // Any non-zero second byte counts as on body and gives 1; zero gives 0.
                mEventData.setOnBody(if (receivedList[1].toInt() != 0) 1 else 0)
                sendEventBroadcast(event, mEventData)
            }

            Event.BATTERY_LEVEL_EVENT -> {
                mEventData = EventData(
                    bluetoothDeviceAddress,
                    "info.telvavo.api.BATTERY_EVENT"
                )
                // The battery level is 12 bits. Bits 8 to 11 come from the low nibble of byte 2
                // and bits 0 to 7 from byte 1. For example, byte 1 = 0x34 and byte 2 = 0xF2 give
                // (0x2 shl 8) or 0x34 = 0x234 = 564, and the high nibble 0xF is masked off.
                var intBatteryLevel: Int = (receivedList[2].toInt() and 0x0F) shl 8
                intBatteryLevel = intBatteryLevel or (receivedList[1].toInt() and 0xFF)
                // The value fits in 12 bits (0 to 4095), so the round trip through Short leaves it
                // unchanged.
                val batteryLevel = intBatteryLevel.toShort()
                mEventData.batteryLevel = batteryLevel.toInt()
                sendEventBroadcast(event, mEventData)
            }

            Event.SCHEDULE_CHANGE -> {
                // The third byte picks the change: 0 starts a scheduled session, 1 ends it, 2
                // reports that it could not start. Any other value changes no state.
                when (receivedList[2].toInt() and 0xFF) {
                    0 -> {
                        state = States.SESSION_ONGOING
                        Logger.d(TAG, "started Scheduled session")
                    }

                    1 -> {
                        state = States.CONNECTED
                        Logger.d(TAG, "Ended Scheduled session")
                    }

                    2 -> Logger.e(TAG, "Scheduled session could not start")
                }
                // Broadcast without event data for every schedule change, including codes not
                // matched above.
                sendEventBroadcast(event, null)
            }

            else -> super.checkEventData(event, receivedList)
        }
    }

    private fun eraseSDCardSession(sessionID: Int, blocksToErase: Int) {
        throw PLUXException(GenericErrorTypes.ERROR_UNDEFINED)
    }

    /**
     * Because it is final, the constructors' calls to `init` always run this body rather than a
     * subclass override.
     */
    final override fun init() {
        super.init()
    }

    /**
     * Validates the address, then either reconnects the existing GATT object when it targets the
     * same device or opens a new GATT connection. Either way the state becomes `CONNECTING`, and
     * `gattCallback` moves it on from there. It throws on an invalid address, an existing
     * connection, a missing adapter, an unknown device or a failed reconnect.
     */
    override fun connect(deviceAddress: String) {
        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            throw PLUXException(GenericErrorTypes.ERROR_INVALID_MAC_ADDRESS)
        }
        if (isConnected) {
            throw PLUXException(GenericErrorTypes.ERROR_DEVICE_ALREADY_CONNECTED)
        }
        this.bluetoothDeviceAddress = deviceAddress
        if (bluetoothAdapter != null) {
            // The connection timeout timer starts before the checks below, some of which can still
            // throw.
            startConnectionTimeOutTimer()
            // Reuses the GATT object only when it belongs to the same address; any other address
            // goes on to `connectGatt` and replaces `bluetoothGatt`.
            if (bluetoothGatt != null && deviceAddress == bluetoothGatt!!.device.address) {
                Logger.d(
                    TAG,
                    bluetoothDeviceAddress + " - Trying to use an existing mBluetoothGatt for connection."
                )
                if (bluetoothGatt!!.connect()) {
                    Logger.d(TAG, bluetoothDeviceAddress + " - Connected.")
                    state = States.CONNECTING
                    return
                } else {
                    Logger.d(TAG, bluetoothDeviceAddress + " - Failed to connect.")
                    throw PLUXException(GenericErrorTypes.ERROR_UNDEFINED)
                }
            }
            val device = bluetoothAdapter!!.getRemoteDevice(deviceAddress)
            if (device == null) {
                Logger.w(
                    TAG,
                    bluetoothDeviceAddress + " - Device not found.  Unable to connect."
                )
                throw PLUXException(GenericErrorTypes.ERROR_UNDEFINED)
            }

            // We want to directly connect to the device, so we are setting the autoConnect parameter to false.
            bluetoothGatt = device.connectGatt(context, false, gattCallback, 2)
            // The new GATT object's callbacks go to `gattCallback`, which sets `CONNECTED` or
            // calls `connectionLost` as the link changes.
            Logger.d(TAG, bluetoothDeviceAddress + " - Trying to create a new connection.")
            state = States.CONNECTING
        } else {
            Logger.w(TAG, "BluetoothAdapter not initialized or unspecified address.")
            throw PLUXException(GenericErrorTypes.ERROR_UNDEFINED)
        }
    }

    /**
     * Only asks the stack to disconnect and sets `DISCONNECTED` at once; the later
     * `STATE_DISCONNECTED` callback still runs `connectionLost`. The GATT object stays open until
     * `finish`.
     */
    override fun disconnect() {
        if (isConnected && bluetoothGatt != null) {
            bluetoothGatt!!.disconnect()
            stopTimerTasks()
            state = States.DISCONNECTED
            return
        } else {
            throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED)
        }
    }

    /**
     * The superclass cleanup runs first; calling this again skips the GATT part because
     * `bluetoothGatt` is already null.
     */
    override fun finish() {
        super.finish()
        if (bluetoothGatt == null) {
            return
        }
        bluetoothGatt!!.close()
        bluetoothGatt = null
        Logger.d(TAG, bluetoothDeviceAddress + " - Close mBluetoothGatt.")
    }

    /**
     * Null before the first `connect` and after `finish`; otherwise the services known from the
     * last discovery.
     */
    private val supportedGattServices: List<BluetoothGattService>?
        get() {
            Logger.d(TAG, "--------getSupportedGattServices()---------")
            if (bluetoothGatt == null) return null

            return bluetoothGatt!!.services
        }

    /**
     * Looks only for the data service. At the first match it enables notifications on its data
     * characteristic, records the commands characteristic and returns. If no service matches,
     * `characteristicCommands` keeps its previous value.
     */
    private fun setupCharacteristicNotifications(ListgattServices: List<BluetoothGattService>?) {
        Logger.v(TAG, "setupCharacteristicNotifications")
        if (ListgattServices == null) return
        for (gattService in ListgattServices) {
            Logger.d(TAG, "Gatt service UUID: " + gattService.uuid)
            if (gattService.uuid == UUID.fromString(PLUXGattAttributes.DATA_SERVICE)) {
                val gattCharacteristics = gattService.characteristics
                for (gattCharacteristic in gattCharacteristics) {
                    if (gattCharacteristic.uuid == UUID_DATA) {
                        setCharacteristicNotification(gattCharacteristic)
                        break
                    }
                }
                // `getCharacteristic` returns null when the service lacks the commands
                // characteristic, which makes later writes fail.
                characteristicCommands = gattService.getCharacteristic(UUID_COMMANDS)
                return
            }
        }
    }

    /**
     * Handles packets for devices that are not BAN; it forwards them unchanged to
     * `dealWithReceivedData`.
     */
    open fun checkReceivedData(receivedData: ByteArray) {
        dealWithReceivedData(receivedData)
    }

    /**
     * Needs both steps. `setCharacteristicNotification` only enables local delivery, while writing
     * `ENABLE_NOTIFICATION_VALUE` to the client configuration descriptor asks the device to send
     * notifications. The outcome comes back in `onDescriptorWrite`.
     */
    private fun setCharacteristicNotification(characteristic: BluetoothGattCharacteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Logger.w(TAG, "BluetoothAdapter not initialized")
            return
        }
        if (characteristic.uuid == UUID_DATA) {
            bluetoothGatt!!.setCharacteristicNotification(characteristic, true)
            val descriptor =
                characteristic.getDescriptor(UUID.fromString(PLUXGattAttributes.CLIENT_CHARACTERISTIC_CONFIG))
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            bluetoothGatt!!.writeDescriptor(descriptor)
        }
    }

    /**
     * Handles only data-characteristic payloads that are neither null nor empty. BAN devices
     * decode them with the pending command; the others go through `checkReceivedData`. Updates
     * from any other characteristic are only logged as hex.
     */
    private fun broadcastUpdate(characteristic: BluetoothGattCharacteristic) {
        val data = characteristic.value
        if (UUID_DATA == characteristic.uuid) {
            if (data != null && data.isNotEmpty()) {
                if (isBanBLE) {
                    decodeData(command, data, data.size)
                } else {
                    checkReceivedData(data)
                }
            }
        } else {
            Logger.d(
                TAG,
                "Unknown update: " + BitwiseOperations.bytesToHexadecimalString(data)
            )
        }
    }

    /**
     * Requires a connection, no pending reply and no running acquisition, then sends `START`. If
     * either write is refused, the state is restored, the stream timer is stopped and it throws.
     * On success `command` becomes `START`, so the reply is awaited.
     */
    override fun start(baseFrequency: Float, sourceList: List<Source>) {
        if (!isConnected) {
            throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED)
        }
        if (command != null) {
            throw PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING)
        }
        if (isInAcquisition) {
            throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE)
        }
        // `checkSources` gives -1 for an unsupported resolution. `nChannels` is assigned before
        // the check, so a rejected start leaves it at -1.
        nChannels = checkSources(sourceList)
        nSeq = 0
        if (nChannels == -1) {
            throw PLUXException(BiopluxErrorTypes.ERROR_INVALID_RESOLUTION)
        }
        // Kept so that a failed write can put the state back.
        val previousState = state
        state = States.ACQUISITION_TRYING
        startDataStreamTimer()
        // The divisor is taken from the first source only.
        frequencyDivisor = sourceList[0].freqDivisor
        val cmdArgs = CommandArguments()
        cmdArgs.baseFreq = baseFrequency
        cmdArgs.sources = sourceList
        var byteCommand = Array<ByteArray?>(2) { null }
        val frame = Bioplux.START.getCommand(cmdArgs)
        val command = frame?.command
        // Commands above 20 bytes are sent as two writes; for example, a 26-byte command becomes a
        // 20-byte write followed by a 6-byte write.
        if (command!!.size > 20) {
            byteCommand = parseByteArray(command)
        } else {
            byteCommand[0] = command
        }
        if (writeCharacteristic(characteristicCommands, byteCommand[0])) {
            try {
                // The 250 ms pause happens only when a second part exists, giving the first write
                // time before the second is issued, since the GATT client accepts one operation at
                // a time.
                if (byteCommand[1] != null) Thread.sleep(250)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            if (byteCommand[1] == null || writeCharacteristic(characteristicCommands, byteCommand[1])) {
                // Resetting `previousSeq` makes sequence tracking start fresh with the first frame
                // of this acquisition.
                previousSeq = 0
                this.command = Bioplux.START
            } else {
                Logger.e(TAG, "Error trying to start acquisition")
                stopDataStreamTimerTask()
                state = previousState
                throw PLUXException(GenericErrorTypes.ERROR_UNDEFINED)
            }
        } else {
            Logger.e(TAG, "Error trying to start acquisition")
            stopDataStreamTimerTask()
            state = previousState
            throw PLUXException(GenericErrorTypes.ERROR_UNDEFINED)
        }
    }

    /**
     * Sends a single unsplit write and marks the command as pending only when the stack accepted
     * it. A null command throws at the `!!` before anything is written.
     */
    override fun writeCommand(command: Bioplux?, commandParameters: CommandArguments?) {
        Logger.d(TAG, "New command ->" + command!!.name)
        val characteristic = this.characteristicCommands
        val frame = command.getCommand(commandParameters)
        if (!writeCharacteristic(characteristic, frame?.command)) {
            Logger.e(TAG, "Command failure ->" + command.name)
            throw PLUXException(GenericErrorTypes.ERROR_UNDEFINED)
        }
        this.command = command
    }

    /**
     * Returns false without writing when either the GATT object or the characteristic is missing.
     * Otherwise the result says only whether the stack queued the write; the outcome arrives in
     * `onCharacteristicWrite`.
     */
    private fun writeCharacteristic(
        characteristic: BluetoothGattCharacteristic?,
        bytesToSend: ByteArray?
    ): Boolean {
        var status = false
        if (bluetoothGatt == null || characteristic == null) {
            Logger.e(TAG, "lost connection")
            return false
        }
        characteristic!!.setValue(bytesToSend)
        status = bluetoothGatt!!.writeCharacteristic(characteristic)
        return status
    }

    public override fun unregisterReceivers() {
        //Nothing to do
    }

    /**
     * Has the same three guards as `start`; the reply is decoded later by `dealWithCommandReply`
     * with `GET_SCHEDULES` pending.
     */
    public override fun getSchedules() {
        if (!isConnected) {
            throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED)
        }
        if (command != null) {
            throw PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING)
        }
        if (isInAcquisition) {
            throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE)
        }
        writeCommand(Bioplux.GET_SCHEDULES, null)
    }

    public override fun getSensors() {
        throw PLUXException(GenericErrorTypes.ERROR_UNDEFINED)
    }

    /**
     * Prepares an SD card replay: it resets the sequence counters, sets the block cursor, loads
     * the channel layout from the stored sensor configuration and requests the first group of
     * blocks. It throws when the device lacks `READ_BLOCKS`.
     */
    override fun replaySDCardSession(session: Session) {
        if (!isConnected) {
            throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED)
        }
        if (command != null) {
            throw PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING)
        }
        if (isInAcquisition) {
            throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE)
        }
        if (!CommandUtils.INSTANCE.isCommandSupported(
                Bioplux.READ_BLOCKS,
                deviceProperties
            )
        ) {
            throw PLUXException(GenericErrorTypes.ERROR_NOT_SUPPORTED)
        }
        nSeq = 0
        previousSeq = 0
        replayingSession = true
        // Reading starts one block after the session's first block address, and
        // `currentBlockAddress` starts from the same block.
        sessionFirstBlockAddress = session.getFirstBlockAddress() + 1
        currentBlockAddress = sessionFirstBlockAddress
        sessionTotalBlocks = session.sessionInfo?.getnDataBlocks()!!
        val n_frames = session.sessionInfo!!.getnFrames()
        dataSplitter?.setSDCardSessionInfo(n_frames)
        val sensorConfigurationObjects =
            session.sensorsInfo!!.sensorsConfiguration as List<SensorConfiguration>
        nChannels = updateConfiguration(sensorConfigurationObjects)
        // A session with no more blocks than `DEFAULT_NUMBER_OF_BLOCKS_TO_REQUEST` is requested in
        // one group; a larger one gets exactly that many blocks in the first request.
        var blocksToRequest = sessionTotalBlocks
        if (sessionTotalBlocks > DEFAULT_NUMBER_OF_BLOCKS_TO_REQUEST) {
            blocksToRequest = DEFAULT_NUMBER_OF_BLOCKS_TO_REQUEST
        }
        Logger.d(
            TAG, "replaySDCard Session. " +
                    "sessionFirstBlockAddress " + sessionFirstBlockAddress + " with " + blocksToRequest + " blocks to ask"
        )
        getSDCardBlockGroup(sessionFirstBlockAddress, blocksToRequest)
    }

    // Splits a command longer than 20 bytes into two writes
    private fun parseByteArray(byteCommand: ByteArray): Array<ByteArray?> {
        // For 20 bytes or fewer both entries stay null; `start` calls this only for longer
        // commands.
        val splitCommand = arrayOfNulls<ByteArray>(2)
        if (byteCommand.size > 20) {
            splitCommand[0] = byteCommand.copyOfRange(0, 20)
            splitCommand[1] = byteCommand.copyOfRange(20, byteCommand.size)
        }
        return splitCommand
    }

    /**
     * Decodes the reply as answering the pending `command`. If decoding fails, the reply is
     * neither checked nor forwarded as bytes.
     */
    private fun dealWithCommandReply(receivedData: ByteArray) {
        var outputData: Parcelable?
        try {
            outputData = commandDecoder.decodeCommandReplyBLE(
                bluetoothDeviceAddress,
                command,
                receivedData,
                isMuscleBANBLE
            )
        } catch (e: PLUXException) {
            e.printStackTrace()
            return
        }
        // `command` is asserted non-null, so a reply arriving when no command is pending throws.
        checkCommandReply(command!!, outputData)
        sendCommandReplyBytes(receivedData)
    }

    /**
     * Sorts each packet by its first byte into data frames, events or command errors; anything
     * else is treated as the reply to the pending command.
     */
    fun dealWithReceivedData(receivedData: ByteArray) {
        // An empty array would throw here, but `broadcastUpdate` never passes one.
        val command = CommandType.getTypeOfCommand(receivedData[0])
        if (command == CommandType.DATA_FRAMES) {
            frame = null
            try {
                frame = BiopluxFrameDecoder.decodeBLE(
                    bluetoothDeviceAddress,
                    nChannels,
                    receivedData,
                    nSeq
                )
                // The previous `nSeq` goes into the decoder, and the decoded sequence replaces it,
                // so numbering continues from frame to frame.
                nSeq = frame!!.sequence
            } catch (e: PLUXException) {
                Logger.e(TAG, "Decoding failed ", e)
            }
            // A frame with sequence -1 is neither forwarded nor stored as `previousSeq`.
            if (frame != null && frame!!.sequence != -1) {
                sendCommandReplyBytes(receivedData)
                sendData(frame!!)
                previousSeq = frame!!.sequence
            }
            // Updated for every data packet, including one whose decoding failed.
            this.lastSampleTimeStamp = Calendar.getInstance().getTimeInMillis()
        } else if (command == CommandType.EVENTS) {
            val event = Event.fromFirstByte(receivedData[0])
            Logger.d(TAG, bluetoothDeviceAddress + " -> " + event.name)
            checkEventData(event, receivedData)
            // The raw event bytes are forwarded after the decoded event has been handled.
            sendEventBytes(receivedData)
        } else if (command == CommandType.COMMAND_ERROR) {
            dealWithCommandError(receivedData)
        } else {
            dealWithCommandReply(receivedData)
        }
    }

    companion object {
        /**
         * The data characteristic carries device output by notification; the commands
         * characteristic takes the writes.
         */
        private val UUID_DATA: UUID = UUID.fromString(PLUXGattAttributes.CH_OUT)
        private val UUID_COMMANDS: UUID = UUID.fromString(PLUXGattAttributes.CH_IN)

        /**
         * Reconnects to the last device; run by the task that is neither description, UID nor SD
         * size.
         */
        @JvmStatic
        fun reconnect(communication: BLECommunication) {
            // The reconnect therefore happens later, on the main looper after the delay, and not
            // during this call.
            communication.restartListeningMode()
        }
    }
}
