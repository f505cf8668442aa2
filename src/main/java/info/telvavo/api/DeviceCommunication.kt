/*
 * Base class for a Bluetooth device link that keeps its connection state and runs two watchdog
 * timers. Subclasses supply the connect, start, stop and recovery steps. Setting `state`
 * broadcasts the new state together with the device address. `init` must run before the watchdogs
 * can see a Bluetooth adapter. Both watchdogs measure the time since `lastSampleTimeStamp`. When
 * that reaches 6 s, the connection watchdog calls `restartConnection` or sets `NO_CONNECTION`, and
 * the stream watchdog calls `connectionLost`; each then stops its own timer.
 */
package info.telvavo.api

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import info.telvavo.api.bioplux.objects.Source
import info.telvavo.api.enums.GenericErrorTypes
import info.telvavo.api.enums.States
import info.telvavo.api.utils.Logger
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

@Keep
abstract class DeviceCommunication(val context: Context) {
    val TAG: String = javaClass.simpleName

    private var bluetoothManager: BluetoothManager? = null
    var bluetoothAdapter: BluetoothAdapter? = null
    private var connectionTimeOutTimer: Timer? = null
    private var connectionTimeOutTimerTask: TimerTask? = null
    private var dataStreamTimer: Timer? = null
    private var dataStreamTimerTask: TimerTask? = null

    var bluetoothDevice: BluetoothDevice? = null
    var bluetoothDeviceAddress = "00:00:00:00:00:00"
    var isConnectionControllerEnabled = false
    var finishCommand = false
    var previousSeq = 0
    /**
     * Public and shared by both watchdog tasks, so any code that stores a fresh time here delays
     * both timeouts; each task builder resets it to now.
     */
    var lastSampleTimeStamp: Long = 0
    var currentState = States.NO_CONNECTION
    private val WAIT_TIME_1SECONDS = 1000
    val WAIT_TIME_2SECONDS = 1000 * 2
    private val WAIT_TIME_6SECONDS = 1000 * 6
    val WAIT_TIME_10SECONDS = 1000 * 10
    var isDataStreamControllerEnabled = true
    var state: States
    /**
     * Both accessors lock on this instance, so a state change and its broadcast are not
     * interleaved with a concurrent read.
     */
    @Synchronized
    get() {
        return currentState
    }
    @Synchronized set(state) {
        currentState = state
        // Inside this setter `state` is the parameter, so the extra carries the new value and the
        // device address identifies which link changed.
        val intent = Intent("info.telvavo.api.ACTION_STATE_CHANGED").apply {
            this.putExtra("info.telvavo.api.IDENTIFIER", bluetoothDeviceAddress)
            this.putExtra("info.telvavo.api.EXTRA_STATE_CHANGED", state)
        }
        context.sendBroadcast(intent)
    }

    private fun initializeConnectionTimeOutTimerTask() {
        lastSampleTimeStamp = Calendar.getInstance().timeInMillis
        connectionTimeOutTimerTask = object : TimerTask() {
            override fun run() {
                // The body runs on every tick unless the timer thread was interrupted.
                if (!Thread.interrupted()) {
                    val timeSinceLastSample: Long = Calendar.getInstance().timeInMillis - lastSampleTimeStamp
                    // With the 10 s period, a link that goes silent right after a tick is only
                    // noticed at the next tick, about 10 s later.
                    if (timeSinceLastSample >= WAIT_TIME_6SECONDS) {
                        val msg = String.format("No data exchange between devices for %d ms", timeSinceLastSample)
                        Logger.e(TAG, msg)
                        // Without an enabled controller or an enabled adapter there is nothing to
                        // restart, so the state is set to NO_CONNECTION instead.
                        if (!isConnectionControllerEnabled || bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled) {
                            Logger.d(TAG, "Connection timeout timer - no connection")
                            this@DeviceCommunication.state = States.NO_CONNECTION
                        } else {
                            restartConnection()
                        }
                        // The watchdog fires at most once per start; `startConnectionTimeOutTimer`
                        // must be called again to re-arm it.
                        stopConnectionTimeOutTimerTask()
                    }
                }
            }
        }
    }

    private fun initializeDataStreamTimerTask() {
        lastSampleTimeStamp = Calendar.getInstance().timeInMillis
        if (dataStreamTimerTask != null) {
            dataStreamTimerTask!!.cancel()
            dataStreamTimerTask = null
        }

        dataStreamTimerTask = object : TimerTask() {
            override fun run() {
                if (!Thread.interrupted()) {
                    val timeSinceLastSample: Long = Calendar.getInstance().timeInMillis - lastSampleTimeStamp
                    val healthChecked: Boolean = timeSinceLastSample < WAIT_TIME_6SECONDS
                    // Three conditions must all hold: the stream check is on, at least 6 s have
                    // passed since the last sample, and the state is one of the connected ones.
                    // For example, in LISTEN the task never fires, however old the timestamp is.
                    if (isDataStreamControllerEnabled && !healthChecked && isConnected) {
                        Logger.e(TAG, "No Data Streaming - " + timeSinceLastSample)
                        connectionLost()
                        stopDataStreamTimerTask()
                    }
                }
            }
        }
    }

    @Throws(PLUXException::class)
    abstract fun start(frequency: Int, channels: IntArray)

    @Throws(PLUXException::class)
    abstract fun start(samplingRate: Float, channels: List<Source>)

    @Throws(PLUXException::class)
    abstract fun stop()

    open fun finish() {
        finishCommand = true
        // Only the watchdog timers are stopped here; tearing down the link is left to `disconnect`
        // and the subclass.
        stopTimerTasks()
    }

    @Throws(PLUXException::class)
    abstract fun disconnect()

    @Throws(PLUXException::class)
    abstract fun connect(address: String)

    @Throws(Exception::class)
    open fun init() {
        if (bluetoothManager == null) {
            bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        }
        // On failure this throws a plain Exception rather than PLUXException, so callers must
        // catch the general type.
        bluetoothAdapter = bluetoothManager!!.getAdapter()
        if (bluetoothAdapter == null) {
            Logger.e(TAG, "Unable to obtain a BluetoothAdapter.")
            throw Exception(GenericErrorTypes.ERROR_BTH_ADAPTER_NOT_AVAILABLE.description)
        }
    }

    abstract fun connectionLost()

    abstract fun restartConnection()

    @Throws(PLUXException::class)
    abstract fun getProperties()


    abstract fun unregisterReceivers()

    val isConnected: Boolean
        get() = (currentState !== States.LISTEN && currentState !== States.DISCONNECTED && currentState !== States.NO_CONNECTION)

    val isInAcquisition: Boolean
        get() = currentState === States.ACQUISITION_OK

    val isSessionOngoing: Boolean
        get() = currentState === States.SESSION_ONGOING

    fun startConnectionTimeOutTimer() {
        // A running timer is cancelled first, so repeated calls never leave two connection
        // watchdogs ticking.
        if (connectionTimeOutTimer != null) {
            stopConnectionTimeOutTimerTask()
        }
        connectionTimeOutTimer = Timer()
        initializeConnectionTimeOutTimerTask()
        // First check after 10 s, then every 10 s.
        connectionTimeOutTimer!!.schedule(connectionTimeOutTimerTask!!, WAIT_TIME_10SECONDS.toLong(), WAIT_TIME_10SECONDS.toLong())
    }

    fun startDataStreamTimer() {
        if (dataStreamTimer != null) {
            stopDataStreamTimerTask()
        }
        dataStreamTimer = Timer()
        initializeDataStreamTimerTask()
        // First check after 10 s, then every 6 s.
        dataStreamTimer!!.schedule(dataStreamTimerTask!!, WAIT_TIME_10SECONDS.toLong(), WAIT_TIME_6SECONDS.toLong())
    }

    fun stopConnectionTimeOutTimerTask() {
        if (connectionTimeOutTimer != null) {
            // A cancelled Timer cannot be rescheduled, so it is dropped and the start methods
            // create a new one.
            connectionTimeOutTimer!!.cancel()
            connectionTimeOutTimer = null
        }
        if (connectionTimeOutTimerTask != null) {
            connectionTimeOutTimerTask!!.cancel()
            connectionTimeOutTimerTask = null
        }
    }

    fun stopDataStreamTimerTask() {
        if (dataStreamTimer != null) {
            dataStreamTimer!!.cancel()
            dataStreamTimer = null
        }
        if (dataStreamTimerTask != null) {
            dataStreamTimerTask!!.cancel()
            dataStreamTimerTask = null
        }
    }

    fun stopTimerTasks() {
        stopConnectionTimeOutTimerTask()
        stopDataStreamTimerTask()
    }
}
