/*
 * Runs a Bluetooth Classic RFCOMM link to a bioplux device and relies on the base class for shared
 * state, timers and decoding. connect(address) checks the address, looks up a BluetoothDevice and
 * starts a ConnectThread. That thread blocks in socket.connect() and, on success, passes the
 * socket to connected(), which starts a ConnectedThread. The ConnectedThread requests device
 * properties, then reads into a 1024-byte buffer and hands each read to decodeData along with the
 * pending command. Control commands check that the link is connected, that no reply is pending and
 * that the device is idle, then go through writeCommand, which records the command awaiting a
 * reply. A pairing-request receiver registered in init() supplies the PIN for the selected
 * address.
 */
package info.telvavo.api.bioplux.bth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler

import androidx.annotation.Keep

import info.telvavo.api.CommandArguments
import info.telvavo.api.PLUXException
import info.telvavo.api.bioplux.BiopluxCommunication
import info.telvavo.api.bioplux.OnBiopluxError
import info.telvavo.api.bioplux.enums.Bioplux
import info.telvavo.api.bioplux.enums.BiopluxErrorTypes
import info.telvavo.api.bioplux.enums.Event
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

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.UUID

/**
 * Bluetooth transport for a bioplux device. Connection and I/O run on two worker threads whose
 * fields are swapped under the instance lock.
 */
@Keep
open class BTHCommunication : BiopluxCommunication {

    //region Thread Variables
    private var connectThread:ConnectThread? = null
    /**
     * Thread that owns the open socket. writeCommand sends through it, so no command reaches the
     * device while it is null.
     */
    private var connectedThread:ConnectedThread? = null
    //endregion

    //region Bluetooth Variables
    private var isIncomingPairRequestReceiverRegister: Boolean = false
    /**
     * Service record UUID that ConnectThread uses to create the RFCOMM socket.
     */
    private val secureUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * Chooses between the two fixed PINs in incomingPairRequestReceiver. It is true for a new
     * address and cleared once the first PIN is used, so a repeated pairing request for the same
     * address gets the second PIN.
     */
    private var firstPinAttempt = true
    //endregion

    //region Constructor Overload
    constructor(
        activityContext: Context,
        onDataAvailable: OnDataAvailable?,
        onBiopluxError: OnBiopluxError?,
    ) : super(activityContext, onDataAvailable, onBiopluxError, null) {
        // A failure in init() is printed and swallowed, so construction still succeeds, possibly
        // without the pairing receiver registered.
        try {
            init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Same as the first constructor, but also passes an OnBytesReceived listener to the base
     * class.
     */
    constructor(
        activityContext: Context,
        onDataAvailable: OnDataAvailable?,
        onBiopluxError: OnBiopluxError?,
        onBytesReceived: OnBytesReceived?,
    ):super(activityContext,onDataAvailable,onBiopluxError,onBytesReceived) {
        try {
            init()
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }
    //endregion

    //region Initialization Functions
    @Throws(Exception::class)
    override fun init() {
        // Base initialization runs first. The registration flag then stops a repeated init() from
        // registering the receiver twice.
        super.init()
        if (!isIncomingPairRequestReceiverRegister) {
            val filterIncomingPairRequest = IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST)
            // High priority places this receiver ahead of lower-priority receivers of the ordered
            // pairing broadcast.
            filterIncomingPairRequest.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
            context.registerReceiver(
                incomingPairRequestReceiver,
                filterIncomingPairRequest
            )
            isIncomingPairRequestReceiverRegister = true
        }
    }

    /**
     * Sets DISCONNECTED, but stopThreads() then always ends with NO_CONNECTION after closing both
     * sockets.
     */
    override fun finish() {
        super.finish()
        state = States.DISCONNECTED
        stopThreads()
    }
    //endregion

    //region Thread Support Functions
    @Synchronized
    @Throws(PLUXException::class)
    private fun connect(device: BluetoothDevice?) {
        // Steps run in this order: reject if already connected, start the connection timeout,
        // close any previous threads (which sets NO_CONNECTION), start a new ConnectThread, and
        // only then set CONNECTING. A null device throws at the !! below.
        Logger.d(TAG, "connect to: $device")

        //region Verify if the device is already connected
        if (isConnected) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_ALREADY_CONNECTED)
        //endregion

        //region Start timer task
        startConnectionTimeOutTimer()
        //endregion

        //region Cancel any thread and attempt to make a new connection
        cancelConnectThread()
        cancelConnectedThread()
        connectThread = ConnectThread(device!!)
        connectThread!!.start()
        //endregion

        state = States.CONNECTING
    }

    /**
     * Called from ConnectThread.run once socket.connect() succeeds. It holds the same instance
     * lock as connect() and stopThreads(), so swapping threads never interleaves with them.
     */
    @Synchronized
    private fun connected(socket: BluetoothSocket, socketType: String) {
        //region Cancel threads
        cancelConnectThread()
        // Closes the socket of any earlier ConnectedThread before the new one takes over.
        cancelConnectedThread()
        //endregion

        connectedThread = ConnectedThread(socket, socketType)
        connectedThread!!.start()

        // CONNECTED is set only after the socket is open and the reader thread has started.
        state = States.CONNECTED
    }

    @Synchronized
    private fun stopThreads() {
        cancelConnectThread()
        cancelConnectedThread()
        state = States.NO_CONNECTION
    }

    /**
     * Closes the pending socket, which aborts a blocked socket.connect() with an IOException. It
     * then interrupts the thread, clears the field and sets NO_CONNECTION, and does nothing when
     * no attempt exists. It is not synchronized itself; every caller here holds the instance lock.
     */
    private fun cancelConnectThread() {
        connectThread?.let {
            it.cancel()
            // The interrupt flag lets the thread's catch block tell a deliberate cancel from a
            // real connection failure.
            if (connectThread != null && !connectThread!!.isInterrupted) {
                    connectThread!!.interrupt()
            }
            connectThread = null
            state = States.NO_CONNECTION
        }
    }

    /**
     * Closing the live socket ends the blocking read in ConnectedThread with an IOException, which
     * leads to closeConnection(). The state is not changed here.
     */
    private fun cancelConnectedThread() {
        connectedThread?.let {
            it.cancel()
            if (!connectedThread!!.isInterrupted) {
                connectedThread!!.interrupt()
            }
            connectedThread = null
        }
    }

    /**
     * One connection attempt: the socket is created in the constructor and connected in run(). The
     * constructor also stores the device in bluetoothDevice, which restartListeningMode reuses.
     */
    inner class ConnectThread(device: BluetoothDevice) : Thread() {
        private val socket: BluetoothSocket?
        private val socketType: String

        init {
            bluetoothDevice = device
            socketType = "Secure"
            Logger.d(TAG,"Device state: " + device.bondState)
            // If socket creation fails, socket stays null. run() then returns without connecting,
            // and cancel() does nothing.
            socket = try {
                device.createRfcommSocketToServiceRecord(secureUUID)
            } catch (e: IOException) {
                Logger.e(TAG,"Socket Type: $socketType" + "create() failed", e)
                null
            }
        }

        override fun run() {
            name = "ConnectThread$socketType$bluetoothDeviceAddress"

            //region Make a connection to the BluetoothSocket
            try {
                if(socket == null) {
                    return
                }
                // This is a blocking call and will only return on a
                // successful connection or an exception
                socket.connect()
            } catch (e: IOException) {
                // A cancel from cancelConnectThread makes this failure expected, so the thread
                // returns quietly. interrupted() also clears the flag.
                if (Thread.interrupted()) return

                Logger.e(TAG,"unable to connect() $socketType socket during connection", e)
                synchronized(this@BTHCommunication) {
                    // Clears the shared field only if it still points to this thread, so a newer
                    // attempt started by connect() is not cancelled.
                    if (connectThread === this) cancelConnectThread()
                }

                return
            }
            //endregion

            // Reset the ConnectThread because we're done
            synchronized(this@BTHCommunication) {
                // The field is cleared under the lock before connected() runs. Otherwise
                // connected()'s cancelConnectThread would call cancel() on this thread and close
                // the socket that just opened.
                if (connectThread != null) {
                    if(!connectThread!!.isInterrupted){
                        connectThread!!.interrupt()
                    }
                }
                connectThread = null
            }

            // Start the connected thread
            connected(socket!!, socketType)
        }

        fun cancel() {
            if (socket == null) return
            try {
                socket.close()
            } catch (e: IOException) {
                Logger.e(TAG,"close() of connect $socketType socket failed", e)
            }
        }
    }

    /**
     * Owns the open socket. The streams are taken once in init, run() reads until the socket
     * drops, and write() is called from other threads through writeCommand.
     */
    inner class ConnectedThread(
        private val socket: BluetoothSocket,
        socketType: String,
    ) : Thread() {
        private val inputStream: InputStream?
        private val outputStream: OutputStream?
        private var aliveTime = System.currentTimeMillis()

        /**
         * Either stream stays null if fetching it threw.
         */
        init {
            var tmpIn: InputStream? = null
            var tmpOut: OutputStream? = null

            priority = MAX_PRIORITY

            // Get the BluetoothSocket input and output streams
            try {
                tmpIn = socket.inputStream
                tmpOut = socket.outputStream
            } catch (e: IOException) {
                Logger.e(TAG,"temp sockets not created", e)
            }
            inputStream = tmpIn
            outputStream = tmpOut
        }

        override fun run() {
            name = "ConnectedThread" + bluetoothDeviceAddress
            val buffer = ByteArray(1024)

            //region Get the bioplux device properties
            try {
                // Properties are requested before the read loop starts, and their reply is read by
                // that loop. A failure is printed and the loop still starts.
                getProperties()
            } catch (e: PLUXException) {
                e.printStackTrace()
            }
            //endregion

            //region Keep listening to the inputStream while connected
            while (socket.isConnected) {
                // Each pass blocks in read. An IOException, including end of stream or a socket
                // closed by cancel(), closes the connection and ends the thread.
                try {
                    readBuffer(buffer)
                } catch (e: IOException) {
                    Logger.e(TAG,"disconnected", e)
                    closeConnection()
                    break
                }
            }
            //endregion
        }

        /**
         * Writes the whole buffer on the calling thread, not on this one.
         */
        fun write(buffer: ByteArray?) {
            try {
                outputStream!!.write(buffer)
            } catch (e: IOException) {
                Logger.e(TAG,"Exception during write", e)
                throw e
            }
        }

        fun cancel() {
            try {
                socket.close()
            } catch (e: IOException) {
                Logger.e(TAG,"close() of connect socket failed", e)
            }
        }

        @Throws(IOException::class)
        private fun readBuffer(buffer: ByteArray) {
            // Blocks until data arrives, and returns -1 at end of stream.
            val byteReceived = inputStream!!.read(buffer)
            if (byteReceived < 0) throw IOException("end of stream")

            // Send a keep alive message approximately every 3 seconds
            if (System.currentTimeMillis() - aliveTime > 3000L) {
                val keepAlive = byteArrayOf(1)
                write(keepAlive)
                aliveTime = System.currentTimeMillis()
            }
            if (byteReceived > 0) {
                // Only the first byteReceived bytes of the reused buffer are valid. command tells
                // the decoder which reply is expected.
                decodeData(command, buffer, byteReceived)
            }
        }

        /**
         * Resets the splitter and timers, closes both streams and the socket, and clears the
         * pending command. It calls connectionLost() only while isConnected still holds.
         */
        private fun closeConnection() {
            dataSplitter?.reset()
            stopDataStreamTimerTask()
            stopSessionReplayTimeOutTimerTask()
            //region Close inputStream, outputStream, and the socket
            try {
                inputStream!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                outputStream!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                socket.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            //endregion

            command = null

            if (isConnected) {
                connectionLost()
            }
        }
    }
    //endregion

    //region Bioplux Control Functions
    @Throws(PLUXException::class)
    fun getSDCardBlockGroup(startBlockAddress: Int?, nBlocksToRead: Int) {
        // The same three guards as the other commands: connected, no reply pending, not acquiring.
        if (!isConnected) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED)
        if (command != null) throw PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING)
        if (isInAcquisition) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE)

        // The block count is given to the splitter so it knows how much of the reply to expect.
        nRequestedBlocks = nBlocksToRead
        dataSplitter?.setBlockRequest(nRequestedBlocks, hasReadingEndCode)

        val commandArguments = CommandArguments()

        // A null start leaves startBlockAddress at CommandArguments' default.
        if (startBlockAddress != null) {
            commandArguments.startBlockAddress = startBlockAddress
        }

        commandArguments.setnBlocksToRead(nBlocksToRead)
        writeCommand(Bioplux.READ_BLOCKS, commandArguments)
    }

    /**
     * Resets the sequence counters, marks the replay as active, loads the session's block range,
     * frame count and sensor layout, and requests only the first group of blocks.
     */
    @Throws(PLUXException::class)
    override fun replaySDCardSession(session: Session) {
        if (!isConnected) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED)
        if (command != null) throw PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING)
        if (isInAcquisition) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE)
        if (!CommandUtils.INSTANCE.isCommandSupported(Bioplux.READ_BLOCKS, deviceProperties)) {
            throw PLUXException(GenericErrorTypes.ERROR_NOT_SUPPORTED)
        }

        nSeq = 0
        previousSeq = 0

        replayingSession = true

        // Data starts one block after session.firstBlockAddress. For example, a first block of 100
        // makes reading start at 101.
        sessionFirstBlockAddress = session.firstBlockAddress + 1
        currentBlockAddress = sessionFirstBlockAddress
        // Requires sessionInfo; the !! throws when it is null.
        sessionTotalBlocks = session.sessionInfo?.getnDataBlocks()!!

        val nFrames = session.sessionInfo!!.getnFrames()
        dataSplitter?.setSDCardSessionInfo(nFrames)

        // nChannels comes from the session's stored sensor configuration, not from live sources.
        nChannels = updateConfiguration(session.sensorsInfo!!.sensorsConfiguration as List<SensorConfiguration>)

        // The first request is capped: a session with more blocks than
        // DEFAULT_NUMBER_OF_BLOCKS_TO_REQUEST asks for the cap, a smaller one asks for all of its
        // blocks.
        val nBlocksToRead =
            if (sessionTotalBlocks > DEFAULT_NUMBER_OF_BLOCKS_TO_REQUEST) DEFAULT_NUMBER_OF_BLOCKS_TO_REQUEST else sessionTotalBlocks

        // getSDCardBlockGroup checks the guards again and sets nRequestedBlocks.
        getSDCardBlockGroup(sessionFirstBlockAddress, nBlocksToRead)
    }

    @Throws(PLUXException::class)
    override fun start(baseFrequencyIndex: Float, sources: List<Source>) {
        if (!isConnected) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED)
        if (command != null) throw PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING)
        if (isInAcquisition) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE)

        // checkSources returns -1 for an unusable resolution, which is rejected below.
        nChannels = checkSources(sources)

        if (nChannels == -1) throw PLUXException(BiopluxErrorTypes.ERROR_INVALID_RESOLUTION)

        // The state changes and the data-stream timer starts before the command is written, so a
        // write failure throws after both have happened.
        state = States.ACQUISITION_TRYING
        previousSeq = 0
        nSeq = 0

        startDataStreamTimer()

        // Only the first source's divisor is kept. An empty list throws IndexOutOfBoundsException
        // here.
        frequencyDivisor = sources[0].freqDivisor

        val commandArguments = CommandArguments()
        commandArguments.baseFreq = baseFrequencyIndex
        commandArguments.sources = sources

        writeCommand(Bioplux.START, commandArguments)
    }

    @Throws(PLUXException::class)
    override fun writeCommand(iCommand: Bioplux?, commandArguments: CommandArguments?) {
        // A null command throws at the !! before anything is written. getCommand is evaluated once
        // for this log line and again for the write.
        Logger.d(TAG,"New command ->" + iCommand!!.name + " - " + BitwiseOperations.bytesToHexadecimalString(iCommand.getCommand(commandArguments)?.command))

        try {
            // ConnectedThread.write() logs and rethrows its IOException. That, or a missing thread
            // or stream, reaches this catch and becomes ERROR_LOST_COMMUNICATION.
            connectedThread!!.write(iCommand.getCommand(commandArguments)?.command)
        } catch (e: Exception) {
            Logger.e(TAG,"Command failure ->" + iCommand.name)
            throw PLUXException(GenericErrorTypes.ERROR_LOST_COMMUNICATION)
        }
        // Recorded only after a successful write. While it is non-null, the other commands fail
        // with ERROR_COMMAND_REPLY_PENDING; closeConnection clears it.
        command = iCommand
    }

    @Throws(PLUXException::class)
    override fun getSensors() {
        if (!isConnected) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED)
        if (command != null) throw PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING)
        // Unlike the other commands, this one is also refused while a scheduled session is
        // ongoing.
        if (isInAcquisition || isSessionOngoing) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE)
        if (!CommandUtils.INSTANCE.isCommandSupported(Bioplux.GET_SENSORS, deviceProperties)) {
            throw PLUXException(GenericErrorTypes.ERROR_NOT_SUPPORTED)
        }

        writeCommand(Bioplux.GET_SENSORS, null)
    }

    @Throws(PLUXException::class)
    override fun getSchedules() {
        if (!isConnected) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED)
        if (command != null) throw PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING)
        if (isInAcquisition) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE)
        // Sent with no isCommandSupported check, unlike getSensors.
        writeCommand(Bioplux.GET_SCHEDULES, null)
    }

    /**
     * Public entry point. It checks the MAC format, rejects a second connection and sets LISTEN.
     * It resets firstPinAttempt only when switching to another address, so repeated attempts on
     * the same device move on to the second PIN.
     */
    @Synchronized
    @Throws(PLUXException::class)
    override fun connect(address:String) {
        if(!BluetoothAdapter.checkBluetoothAddress(address)) throw PLUXException(GenericErrorTypes.ERROR_INVALID_MAC_ADDRESS)
        if(isConnected) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_ALREADY_CONNECTED)
        Logger.v(TAG,"Start listening")
        state = States.LISTEN
        if (address != bluetoothDeviceAddress) firstPinAttempt = true
        bluetoothDeviceAddress = address
        // getRemoteDevice accepts any well-formed address; whether the device is reachable is only
        // found out by socket.connect() in ConnectThread.
        val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        connect(device)
    }

    @Throws(PLUXException::class)
    override fun disconnect() {
        // Resets the splitter and sets DISCONNECTED, stops the timers, then stopThreads() closes
        // the sockets and ends with NO_CONNECTION.
        if (!isConnected) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED)
        dataSplitter?.reset()
        state = States.DISCONNECTED
        stopTimerTasks()
        stopThreads()
    }

    /**
     * Sends ERASE_BLOCKS with both ends of the range, without a support check.
     */
    @Throws(PLUXException::class)
    private fun eraseSDCardSession(startBlockAddress: Int, endBlockAddress: Int) {
        if (!isConnected) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED)
        if (command != null) throw PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING)
        if (isInAcquisition) throw PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE)

        val commandArguments = CommandArguments()
        commandArguments.startBlockAddress = startBlockAddress
        commandArguments.endBlockAddress = endBlockAddress
        writeCommand(Bioplux.ERASE_BLOCKS, commandArguments)
    }
    //endregion

    //region Support Functions
    override fun restartListeningMode() {
        // Reconnects to the last known device after a delay
        Handler(context.mainLooper).postDelayed({
            // Runs on the main looper. connect(device) skips address validation and the
            // firstPinAttempt reset, and a PLUXException such as already-connected is only logged.
            try {
                val device = bluetoothDevice
                if (device != null) {
                    connect(device)
                }
            } catch (e: PLUXException) {
                Logger.e(TAG, e.message)
            }
        }, WAIT_TIME_2SECONDS.toLong())
    }

    /**
     * For schedule changes, the byte at index 2 decides the outcome: 0x00 sets SESSION_ONGOING,
     * 0x01 sets CONNECTED, 0x02 is only logged, and any other value changes nothing. Every case is
     * broadcast and skips the base handler, and data must hold at least 3 bytes. All other events
     * go to super.
     */
    override fun checkEventData(event: Event?, data: ByteArray) {
        if (event === Event.SCHEDULE_CHANGE) {
            // Masking with 0xFF reads the signed byte as 0..255.
            when (data[2].toInt().and(0xFF)) {
                0x00 -> {
                    state = States.SESSION_ONGOING
                    Logger.d(TAG,"started Scheduled session")
                }

                0x01 -> {
                    state = States.CONNECTED
                    Logger.d(TAG,"Ended Scheduled session")
                }

                0x02 -> {
                    Logger.e(TAG,"Scheduled session could not start")
                }
            }
            sendEventBroadcast(event, null)
            return
        }
        super.checkEventData(event, data)
    }

    /**
     * The flag prevents the IllegalArgumentException that unregistering an unregistered receiver
     * would throw.
     */
    override fun unregisterReceivers() {
        if (isIncomingPairRequestReceiverRegister) {
            context.unregisterReceiver(incomingPairRequestReceiver)
            isIncomingPairRequestReceiverRegister = false
        }
    }

    /**
     * Acts only on pairing requests for the current bluetoothDeviceAddress. It picks a PIN, sets
     * it and starts bonding; requests for other devices are ignored.
     */
    private val incomingPairRequestReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                if (BluetoothDevice.ACTION_PAIRING_REQUEST == intent.action) {
                    val device =
                        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    if (device != null && device.address == bluetoothDeviceAddress) {
                        Logger.d(TAG,"Receiving a PAIRING REQUEST")
                        try {
                            Logger.d(TAG,"PAIRING_KEY: ***")

                            var pinString:String = "123"

                            val pinCode: ByteArray
                            // The name check lowercases with the default locale, and a null name
                            // throws inside the try. For matching devices the PIN is the
                            // broadcast's pairing key, or the default when that extra is missing.
                            if (device.name.lowercase(Locale.getDefault()).contains("muscleban")) {
                                pinString = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 123).toString()
                                pinCode = pinString.toByteArray(StandardCharsets.UTF_8)
                            } else if (firstPinAttempt) {
                                pinCode = pinString.toByteArray(StandardCharsets.UTF_8)
                                firstPinAttempt = false
                            } else {
                                pinString = "1234"
                                pinCode = pinString.toByteArray(StandardCharsets.UTF_8)
                            }

                            // The PIN is set before createBond(). The result is only logged, and
                            // any exception is printed.
                            @Suppress("DEPRECATION")
                            device.setPin(pinCode)
                            val result = device.createBond()

                            Logger.d(TAG,"${device.name} -> $result")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    //endregion
}
