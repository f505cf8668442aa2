/*
 * Turns byte streams from a connected sensing device into decoded data frames, command replies,
 * events, SD-card session lists and replayed SD-card blocks, and sends device commands through the
 * abstract writeCommand. Subclasses pass incoming bytes to decodeData, where the DataSplitter cuts
 * them into messages. dealWithReceivedData then sorts each message by its first byte, or forces it
 * to be a reply while sessions are being listed, and hands it to the matching handler. The command
 * field marks the request awaiting a reply: request methods refuse with
 * ERROR_COMMAND_REPLY_PENDING while it is set, and the reply and error paths clear it. A
 * properties query runs VERSION, DESCRIPTION, GET_UID and GET_SD_SIZE in turn, each started by the
 * previous reply. Session listing reads one header block per request, and replay reads groups of
 * up to fifty blocks.
 */
package info.telvavo.api.bioplux;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;

import androidx.annotation.Keep;

import info.telvavo.api.CommandArguments;
import info.telvavo.api.DeviceCommunication;
import info.telvavo.api.DeviceProperties;
import info.telvavo.api.PLUXDevice;
import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.ble.BLECommunication;
import info.telvavo.api.bioplux.enums.Bioplux;
import info.telvavo.api.bioplux.enums.BiopluxErrorTypes;
import info.telvavo.api.bioplux.enums.CommandError;
import info.telvavo.api.bioplux.enums.CommandType;
import info.telvavo.api.bioplux.enums.DisconnectEventType;
import info.telvavo.api.bioplux.enums.Event;
import info.telvavo.api.bioplux.objects.BiopluxFrame;
import info.telvavo.api.bioplux.objects.CommandReplyString;
import info.telvavo.api.bioplux.objects.DeviceSourceInfo;
import info.telvavo.api.bioplux.objects.DeviceUniqueIdentifier;
import info.telvavo.api.bioplux.objects.DigitalInputChange;
import info.telvavo.api.bioplux.objects.ReplaySessionEvent;
import info.telvavo.api.bioplux.objects.Source;
import info.telvavo.api.bioplux.objects.parameters.BaseParameter;
import info.telvavo.api.bioplux.objects.parameters.ParamArray;
import info.telvavo.api.bioplux.objects.parameters.Parameter;
import info.telvavo.api.bioplux.objects.parameters.SetParameter;
import info.telvavo.api.bioplux.objects.sdCard.DeviceSDCardSize;
import info.telvavo.api.bioplux.objects.sdCard.SensorConfiguration;
import info.telvavo.api.bioplux.objects.sdCard.Session;
import info.telvavo.api.bioplux.objects.sdCard.Sessions;
import info.telvavo.api.bioplux.utils.CommandUtils;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.enums.PluxDevicesPID;
import info.telvavo.api.enums.States;
import info.telvavo.api.interfaces.OnBytesReceived;
import info.telvavo.api.interfaces.OnDataAvailable;
import info.telvavo.api.interfaces.OnSDCardBlockDataParsed;
import info.telvavo.api.utils.BitwiseOperations;
import info.telvavo.api.utils.CRCUtils;
import info.telvavo.api.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Keep
public abstract class BiopluxCommunication extends DeviceCommunication implements OnSDCardBlockDataParsed {

    /**
     * Receives decoded frames and data-loss counts. It is null-checked before each use and nulled
     * by finish, so frames that arrive after finish are dropped.
     */
    private OnDataAvailable callback;
    /**
     * Target of sendError. It is null-checked the same way, so errors raised after finish go
     * nowhere.
     */
    private OnBiopluxError onErrorCallback;
    /**
     * Optional raw-bytes listener. The three-argument constructor leaves it null, and then
     * sendCommandReplyBytes and sendEventBytes do nothing.
     */
    private OnBytesReceived onBytesReceivedCallback;

    /**
     * Filled one field at a time by the properties chain in updateDeviceProperties. Its productID
     * also picks the device type for frame decoding and decides hasReadingEndCode.
     */
    private DeviceProperties deviceProperties = new DeviceProperties();
    /**
     * Set from the product ID once the GET_UID step runs and passed to the splitter with each
     * block request. In dealWithSessionHeader it makes a null reply count as "keep waiting" rather
     * than as the end of the list.
     */
    private boolean hasReadingEndCode; // Scolio = true, Bio = false
    /**
     * Splits raw input into messages for dealWithReceivedData. resetSessionReply also resets it.
     */
    private DataSplitter dataSplitter;
    /**
     * Turns reply bytes into Parcelable objects. A null result from it is treated as a CRC
     * failure.
     */
    private CommandDecoder commandDecoder = new CommandDecoder();

    /**
     * The command awaiting a reply, or null when idle. dealWithFrames reads it to tell SD-card
     * frames (READ_BLOCKS) from live ones.
     */
    private Bioplux command;
    /**
     * Set for SET_PARAMETER and GET_PARAMETER, so checkCommandReply sends the reply to
     * updateParameters instead of broadcasting it directly.
     */
    private Bioplux commandParameters;
    /**
     * Set to PROPERTIES by getProperties. While it is non-null, every reply goes through
     * updateDeviceProperties. It is cleared after the GET_SD_SIZE step or when a step throws.
     */
    private Bioplux commandProperties;

    /**
     * The parameter object that the pending parameter request fills. It is broadcast once the
     * reply or error arrives.
     */
    private BaseParameter parameters;

    /**
     * Chooses whether dealWithFrames builds BiopluxFrame objects or passes a raw sequence number
     * and sample array.
     */
    private boolean isBiopluxFrameEnabled = true;
    private boolean isBanBLE;
    /**
     * Switches event byte layouts: it is passed to the digital-input parser and moves the
     * disconnect reason from byte 2 to byte 1.
     */
    private boolean isMuscleBANBLE;

    /**
     * Last digital input state taken from a DIGITAL_INPUT_CHANGE event. It is attached to every
     * later frame.
     */
    private int digitalInput;
    /**
     * Starts at -1, which testSequenceNumber treats like a divisor of 1.
     */
    private int frequencyDivisor = -1;
    /**
     * Channel count given to the frame decoder. It defaults to 8 until a setter changes it.
     */
    private int nChannels = 8;
    /**
     * Last decoded sequence number. It is fed back into the decoder with the next frame.
     */
    private int nSeq;

    /**
     * Text passed into every decoded BiopluxFrame. resetSessionReply clears it.
     */
    private String frameComments;

    /**
     * One entry per source, holding port, resolution and enabled channel count. checkSources or
     * updateConfiguration rebuild it, and the frame decoder reads it.
     */
    private ArrayList<DeviceSourceInfo> deviceSourceInfo = new ArrayList<>();

    /**
     * Block address of the session header currently requested while listing sessions.
     */
    private int requestedHeaderAddress;
    /**
     * This field and the next one bound a replay. The blocks still to read are sessionTotalBlocks
     * - (currentBlockAddress - sessionFirstBlockAddress).
     */
    private int sessionFirstBlockAddress;
    private int sessionTotalBlocks;
    /**
     * Headers gathered during one listing. broadcastSessions sends a copy and then clears it.
     */
    private ArrayList<Session> sessionList = new ArrayList<>();
    /**
     * True from getSessions until the listing ends. While it is set, events are only logged and
     * replies go to dealWithSessionHeader.
     */
    private boolean checkingSessionList;
    /**
     * While true, events skip the CRC check, a READ_BLOCKS reply leaves command set, and
     * decodeData moves on to the next block group once the current one is complete.
     */
    private boolean replayingSession;
    /**
     * Upper bound on the blocks asked for in one READ_BLOCKS request during replay.
     */
    protected final int DEFAULT_NUMBER_OF_BLOCKS_TO_REQUEST = 50;
    /**
     * Counts blocks from the current request, both good reads and reading problems. When it
     * reaches nRequestedBlocks, decodeData calls continueSessionReplay.
     */
    private int nReceivedBlocksFromRequest;
    private int nRequestedBlocks;
    /**
     * Advanced only by onBlockRead, so blocks that hit a reading problem do not move it.
     */
    private int currentBlockAddress;
    /**
     * Set when the listing gets an "OK" string reply. From then on, checkCommandType treats every
     * message as a command reply whatever its first byte.
     */
    private boolean receivedSDCardReply;
    /**
     * Raised by onSDCardReadingProblem and lowered by the timeout task.
     */
    private boolean crcProblemSDCard;
    /**
     * Task and timer used to give up a replay stuck after SD-card reading problems.
     * stopSessionReplayTimeOutTimerTask cancels and nulls both.
     */
    private TimerTask replayCrcProblemTimeOutTimerTask;
    private Timer replayCrcProblemTimeOutTimer;
    /**
     * Time at which the timeout task was built. The task measures elapsed time from it.
     */
    private long lastBlockTimestamp;


    /**
     * Builds an instance with no raw-bytes listener.
     */
    public BiopluxCommunication(Context context, OnDataAvailable callback, OnBiopluxError onErrorCallback) {
        super(context);

        this.callback = callback;
        this.onErrorCallback = onErrorCallback;
        this.onBytesReceivedCallback = null;
        // The splitter is given this instance, which implements OnSDCardBlockDataParsed.
        dataSplitter = new DataSplitter(this);
    }

    /**
     * Same as the other constructor, but raw reply and event bytes are also forwarded to
     * onBytesReceived.
     */
    public BiopluxCommunication(Context context, OnDataAvailable callback, OnBiopluxError onErrorCallback, OnBytesReceived onBytesReceived) {
        super(context);

        this.callback = callback;
        this.onErrorCallback = onErrorCallback;
        this.onBytesReceivedCallback = onBytesReceived;
        dataSplitter = new DataSplitter(this);
    }


    /**
     * Runs the base shutdown first, then drops all three listeners so later deliveries are
     * silently skipped.
     */
    @Override
    public void finish() {
        super.finish();

        callback = null;
        onErrorCallback = null;
        onBytesReceivedCallback = null;
    }


    /**
     * Gets the command that was pending, as captured by the caller. testCommandReply runs first,
     * so state changes are applied and command is cleared before updateDeviceProperties issues the
     * next request, which would otherwise be refused as pending. Replies then go to the properties
     * chain, to the parameter handler, or straight out as a broadcast, in that order of priority.
     */
    public final void checkCommandReply(Bioplux command, Parcelable reply) {

        testCommandReply();

        if (commandProperties != null) {
            try {
                updateDeviceProperties(command, reply);
            } catch (PLUXException e) {
                e.printStackTrace();
                // Dropping the properties marker abandons the chain, so later replies are
                // broadcast as plain replies.
                commandProperties = null;
            }
        } else if (commandParameters != null) {
            updateParameters(command, reply);
        } else {
            sendBroadcast("info.telvavo.api.ACTION_COMMAND_REPLY", "info.telvavo.api.EXTRA_COMMAND_REPLY", reply);
        }
    }


    /**
     * Chooses how to recover from an error reply from the pending command and the listing flag.
     * Every branch ends with command cleared.
     */
    public final void dealWithCommandError(byte[] byteArray) {
        Bioplux command = this.command;
        // For GET_UID or GET_SD_SIZE, the properties step still runs with a null reply: the UID
        // falls back to the Bluetooth address, and the SD size step leaves memory size unchanged.
        if (command != null && (command == Bioplux.GET_UID || command == Bioplux.GET_SD_SIZE)) {
            try {
                updateDeviceProperties(command, null);
            } catch (PLUXException e) {
                String TAG = getTAG();
                Logger.e(TAG, "Failed to update device properties.");
            }
        } else if (command != null && command == Bioplux.SET_PARAMETER) {
            // A failed SET_PARAMETER is still broadcast, with successfullySet false, so listeners
            // learn the outcome.
            SetParameter parameter = (SetParameter) parameters;
            parameter.setSuccessfullySet(false);
            sendBroadcast("info.telvavo.api.ACTION_COMMAND_REPLY", "info.telvavo.api.EXTRA_COMMAND_REPLY", parameters);
            commandParameters = null;
        } else if (checkingSessionList) {
            sendError(CommandError.Companion.getByCommandAnswer(byteArray[2]), "actual command error checking session list", BitwiseOperations.bytesToHexadecimalString(byteArray));
            String TAG = getTAG();
            Logger.e(TAG, "error received while getting sessions");
            checkingSessionList = false;
            broadcastSessions();
        } else {
            // A failed START returns the state to CONNECTED.
            if (command != null && command == Bioplux.START) {
                setState(States.CONNECTED);
            }
            commandParameters = null;

            // The third byte of the error message is looked up as the CommandError code.
            sendError(CommandError.Companion.getByCommandAnswer(byteArray[2]), "command error unknown", BitwiseOperations.bytesToHexadecimalString(byteArray));
        }

        this.command = null;
    }

    /**
     * Routes each split message to its handler in arrival order. Null entries are skipped.
     */
    public final void dealWithReceivedData(byte[][] receivedData) {
        int length = receivedData.length;

        for(int i = 0; i < length; ++i) {
            byte[] byteArray = receivedData[i];
            if (byteArray != null) {
                CommandType typeOfCommand = checkCommandType(byteArray);
                // returns type of data
                switch (typeOfCommand) {
                    case COMMAND_ERROR:
                        dealWithCommandError(byteArray);
                        break;
                    case COMMAND_REPLY:
                        // While sessions are being listed, replies are session headers or list
                        // status strings, not ordinary command replies.
                        if (checkingSessionList) {
                            dealWithSessionHeader(byteArray);
                        } else {
                            dealWithCommandReply(byteArray);
                        }
                        break;
                    case EVENTS:
                        // The first byte of an event message selects the Event kind.
                        byte firstByte = byteArray[0];
                        Event event = Event.Companion.fromFirstByte(firstByte);
                        dealWithEvent(byteArray, event);
                        break;
                    case DATA_FRAMES:
                        dealWithFrames(byteArray);
                        break;
                }
            }
        }

    }


    /**
     * Events that arrive during a session listing are only logged and never broadcast. Events that
     * fail the CRC check are reported as CRC_INVALID and not broadcast.
     */
    private void dealWithEvent(byte[] byteArray, Event event) {
        if (checkingSessionList) {
            String TAG = getTAG();
            Logger.d(TAG, "received event during session list check");
        } else if (replayingSession || CRCUtils.INSTANCE.testCRC8(byteArray)) {
            // events read while replaying a session skip the CRC test
            checkEventData(event, byteArray);
        } else {
            String TAG = getTAG();
            Logger.e(TAG, "Event invalid!");
            sendError(CommandError.CRC_INVALID, "event invalid " + event, BitwiseOperations.bytesToHexadecimalString(byteArray));
        }
        // The raw bytes are forwarded in every case, including invalid or ignored events.
        sendEventBytes(byteArray);
    }


    /**
     * Decodes one frame message and delivers it. The last-sample timestamp is refreshed on every
     * frame message, even one that later fails to decode.
     */
    private void dealWithFrames(byte[] byteArray) {
        setLastSampleTimeStamp(Calendar.getInstance().getTimeInMillis());

        if (isBiopluxFrameEnabled) {
            BiopluxFrame frame = null;
            try {
                // The flag is true while a READ_BLOCKS command is pending, which marks frames that
                // come from the SD card rather than a live stream. The previous nSeq is passed in.
                frame = BiopluxFrameDecoder.decode(getBluetoothDeviceAddress(), PluxDevicesPID.Companion.getByProductID(deviceProperties.productID), nChannels, deviceSourceInfo, byteArray, digitalInput, command != null && command == Bioplux.READ_BLOCKS, frameComments, nSeq);
                // nSeq is updated before the loss check, so the next decode sees this sequence.
                nSeq = frame.sequence;
            } catch (PLUXException e) {
                String TAG = getTAG();
                Logger.e(TAG, "Decoding failed ", e);
            }
            // A sequence of -1 marks a frame that is not delivered.
            if (frame != null && frame.sequence != -1) {
                testSequenceNumber(frame.sequence);
                setPreviousSeq(frame.sequence);
                sendData(frame);
            }
        } else {
            // Raw mode: decoded[0][0] holds the sequence number and decoded[1], when present, the
            // samples.
            int sequence = -1;
            int[] samples = null;
            try {
                int[][] decoded = BiopluxFrameDecoder.decode(nChannels, byteArray, nSeq);
                sequence = decoded[0][0];
                nSeq = sequence;
                if (decoded.length > 1) {
                    samples = decoded[1];
                }
            } catch (PLUXException e) {
                e.printStackTrace();
            }
            // Frames are delivered only when both samples and a valid sequence number were
            // decoded.
            if (samples != null && sequence != -1) {
                testSequenceNumber(sequence);
                sendData(sequence, samples);
            }
        }
    }


    /**
     * After the "OK" string in a listing, header bytes are forced to COMMAND_REPLY whatever their
     * first byte, so they reach dealWithSessionHeader.
     */
    private CommandType checkCommandType(byte[] byteArray) {
        if (checkingSessionList && receivedSDCardReply) {
            return CommandType.COMMAND_REPLY;
        }
        return CommandType.Companion.getTypeOfCommand(byteArray[0]);
    }


    /**
     * A decode exception is reported as OTHER_ERROR and the method returns without touching
     * command.
     */
    private void dealWithCommandReply(byte[] byteArray) {
        Parcelable reply;

        try {
            reply = commandDecoder.decodeCommandReply(getBluetoothDeviceAddress(), command, byteArray);
        } catch (PLUXException e) {
            String TAG = getTAG();
            Logger.e(TAG, "Problem parsing data ", e);
            sendError(CommandError.OTHER_ERROR, "problem parsing data", BitwiseOperations.bytesToHexadecimalString(byteArray));
            return;
        }

        // The command is captured here because checkCommandReply clears the field before it passes
        // the value on.
        Bioplux previousCommand = command;
        // A null reply is treated as a CRC failure. Clearing command lets new requests through.
        if (reply == null) {
            String TAG = getTAG();
            Logger.e(TAG, "Command reply invalid!");
            command = null;
            sendError(CommandError.CRC_INVALID, "actual crc error", BitwiseOperations.bytesToHexadecimalString(byteArray));
        } else {
            checkCommandReply(previousCommand, reply);
            // Raw bytes are forwarded only for replies that decoded.
            sendCommandReplyBytes(byteArray);
        }
    }


    /**
     * Handles one message during a session listing. A decoded Session is stored and the next
     * header requested. A string reply is the listing status. Otherwise the listing ends, unless
     * the device uses an end code.
     */
    private void dealWithSessionHeader(byte[] byteArray) {
        Parcelable reply;

        try {
            reply = commandDecoder.decodeSessionHeader(getBluetoothDeviceAddress(), byteArray, requestedHeaderAddress, receivedSDCardReply);
        } catch (PLUXException e) {
            String TAG = getTAG();
            Logger.e(TAG, "Problem parsing data ", e);
            return;
        }

        if (reply instanceof Session) {
            // command is cleared before getSessions, whose pending check would otherwise throw.
            command = null;
            sessionList.add((Session) reply);
            try {
                getSessions();
            } catch (PLUXException e) {
                String TAG = getTAG();
                Logger.e(TAG, "Problem getting session", e);
            }
        } else if (hasReadingEndCode || reply != null) {
            if (reply instanceof CommandReplyString) {
                sendBroadcast("info.telvavo.api.ACTION_COMMAND_REPLY", "info.telvavo.api.EXTRA_COMMAND_REPLY", reply);
                // Any string other than "OK" ends the listing. The string has already been
                // broadcast and no Sessions object is sent.
                if (!"OK".equals(((CommandReplyString) reply).getCommandReply())) {
                    command = null;
                    resetSessionList();
                    return;
                }
                String TAG = getTAG();
                Logger.d(TAG, "command reply OK received");
                // "OK" marks the start of header data. From now on checkCommandType treats every
                // message as a reply.
                receivedSDCardReply = true;
            }

        } else {
            // Without an end code, a null reply means no further header exists, so the list built
            // so far is broadcast.
            command = null;
            broadcastSessions();
        }
    }


    /**
     * Builds the data attached to an event and broadcasts it. Events with no parsed data are
     * broadcast without EXTRA_EVENT_DATA.
     */
    public void checkEventData(Event event, byte[] byteArray) {
        Parcelable eventData = null;

        if (event == Event.DIGITAL_INPUT_CHANGE) {
            String TAG = getTAG();
            Logger.e(TAG, "digital input change");
            // Digital-input events shorter than 7 bytes are dropped entirely, with no broadcast.
            if (byteArray.length < 7) {
                return;
            }

            DigitalInputChange change;
            try {
                change = DigitalInputChange.CREATOR.parseDigitalInputChange(byteArray, isMuscleBANBLE);
                eventData = change;
            } catch (PLUXException e) {
                e.printStackTrace();
                return;
            }
            // The new state is attached to every later frame through digitalInput.
            digitalInput = change.getState();
        } else if (event == Event.CLOCK_SYNCHRONIZATION) {
            byte clockByte = byteArray[2];
        } else if (event == Event.DISCONNECT) {
            // A disconnect stops the data-stream timer before the reason is read.
            stopDataStreamTimerTask();

            // The disconnect reason is at byte index 2, or index 1 on MuscleBAN BLE.
            int i = !isMuscleBANBLE ? 2 : 1;

            try {
                eventData = DisconnectEventType.CREATOR.fromFirstByte(byteArray[i]);
            } catch (Exception e) {
                String TAG = getTAG();
                Logger.e(TAG, e.getMessage());
                eventData = null;
            }
        } else {
            String TAG = getTAG();
            Logger.e(TAG, "unknown event: " + event);
        }

        // Reached by every path except the two early returns for digital input.
        sendEventBroadcast(event, eventData);
    }


    /**
     * Called for each good SD-card block. It moves the replay position and counts the block toward
     * the current request.
     */
    @Override
    public void onBlockRead() {
        currentBlockAddress++;
        nReceivedBlocksFromRequest++;
    }


    /**
     * A bad block counts toward the request but does not advance currentBlockAddress. The timeout
     * timer arms once few blocks are left.
     */
    @Override
    public void onSDCardReadingProblem() {
        String TAG = getTAG();
        Logger.e(TAG, "on SD card Reading Problem");
        crcProblemSDCard = true;
        nReceivedBlocksFromRequest++;
        int remainingBlocks = nRequestedBlocks - nReceivedBlocksFromRequest;

        // With 50 blocks requested the threshold is 10. After 41 blocks the remainder is 9, which
        // is below 10, so the timer starts.
        if (remainingBlocks < (nRequestedBlocks * 1.0f / 5)) {
            startSessionReplayTimeOutTimer();
        }
    }


    /**
     * Asks for the next block group or ends the replay. Example: with 120 total blocks from
     * address 1000 and currentBlockAddress 1050, 70 remain, so 50 are requested at 1050. Next time
     * 20 remain and 20 are requested. When 0 remain the replay ends.
     */
    public final void continueSessionReplay() {
        String TAG = getTAG();
        Logger.d(TAG, "continue session replay!");
        stopSessionReplayTimeOutTimerTask();
        // The READ_BLOCKS command stays set during replay, so it must be cleared here or
        // getSDCardBlockGroup would throw ERROR_COMMAND_REPLY_PENDING.
        command = null;
        nReceivedBlocksFromRequest = 0;
        receivedSDCardReply = false;
        int remainingBlocks = sessionTotalBlocks - (currentBlockAddress - sessionFirstBlockAddress);
        // Becomes false when nothing remains, which stops decodeData from calling back in.
        replayingSession = remainingBlocks != 0;
        // A progress event is broadcast on every call, including the final one with 0 remaining.
        sendEventBroadcast(Event.REPLAY_SESSION_EVENT, new ReplaySessionEvent(getBluetoothDeviceAddress(), remainingBlocks, sessionTotalBlocks));
        if (replayingSession) {
            // Requests whichever is smaller, the remainder or the 50-block limit.
            int blocksToRead = remainingBlocks > DEFAULT_NUMBER_OF_BLOCKS_TO_REQUEST ? DEFAULT_NUMBER_OF_BLOCKS_TO_REQUEST : remainingBlocks;
            try {
                getSDCardBlockGroup(currentBlockAddress, blocksToRead);
            } catch (PLUXException e) {
                String errorTag = getTAG();
                Logger.e(errorTag, e.getMessage());
            }
            return;
        }
        // The replay counters are reset before the end event goes out. replayingSession is already
        // false.
        resetSessionReply();
        sendEventBroadcast(Event.SESSION_REPLAY_ENDED, null);
    }


    /**
     * Clears the replay range, position, counters, frame comments and splitter state. The
     * replayingSession flag is left alone.
     */
    public final void resetSessionReply() {
        nReceivedBlocksFromRequest = 0;
        currentBlockAddress = 0;
        sessionFirstBlockAddress = 0;
        sessionTotalBlocks = 0;
        frameComments = null;

        dataSplitter.reset();
    }

    /**
     * Cancels any earlier timer first, so only one runs. The task first runs after the base
     * WAIT_TIME_10SECONDS interval and then repeats at that interval.
     */
    private void startSessionReplayTimeOutTimer() {
        if(replayCrcProblemTimeOutTimer != null)
            stopSessionReplayTimeOutTimerTask();

        replayCrcProblemTimeOutTimer = new Timer();
        //initialize the TimerTask's job
        initializeSessionReplayTimeOutTimerTask();
        replayCrcProblemTimeOutTimer.schedule(replayCrcProblemTimeOutTimerTask,
                getWAIT_TIME_10SECONDS(),
                getWAIT_TIME_10SECONDS());
    }

    /**
     * Cancels and nulls the timer and task separately. It can be called when nothing is scheduled.
     */
    public final void stopSessionReplayTimeOutTimerTask() {
        if (replayCrcProblemTimeOutTimer != null) {
            replayCrcProblemTimeOutTimer.cancel();
            replayCrcProblemTimeOutTimer = null;
        }
        if (replayCrcProblemTimeOutTimerTask != null) {
            replayCrcProblemTimeOutTimerTask.cancel();
            replayCrcProblemTimeOutTimerTask = null;
        }
    }

    /**
     * When a run finds the interval has passed since lastBlockTimestamp, the replay is abandoned:
     * the CRC flag and command are cleared, counters reset, CRC_INVALID reported with no response
     * data, and the timer stopped.
     */
    private void initializeSessionReplayTimeOutTimerTask() {
        lastBlockTimestamp = Calendar.getInstance().getTimeInMillis();
        replayCrcProblemTimeOutTimerTask = new TimerTask() {
            @Override
            public void run() {
                long now = Calendar.getInstance().getTimeInMillis();
                if ((now - lastBlockTimestamp) >= getWAIT_TIME_10SECONDS()) {
                    setCrcProblemSDCard(false);
                    setCommand(null);
                    resetSessionReply();
                    sendError(CommandError.CRC_INVALID, "initialize session replay timeout timer task", null);
                    stopSessionReplayTimeOutTimerTask();
                }
            }
        };
    }

    /**
     * Applies the state change linked to the replied command. Only START, END and VERSION have
     * side effects; every other command is just cleared.
     */
    private void testCommandReply() {
        // During replay the READ_BLOCKS reply only opens the blocks, so the command stays set
        // for the splitter until continueSessionReplay clears it.
        if (command == null || (command == Bioplux.READ_BLOCKS && replayingSession)) {
            return;
        }

        // A START reply means acquisition is running. An END reply returns the state to connected.
        if (command == Bioplux.START) {
            setState(States.ACQUISITION_OK);
        } else if (command == Bioplux.END) {
            setState(States.CONNECTED);
        } else if (command == Bioplux.VERSION) {
            // A VERSION reply ends the connection timeout.
            stopConnectionTimeOutTimerTask();
        }

        command = null; //reset to allow other commands
    }

    /**
     * Method to test if sequence number has in any loss, by comparing current data sequence number
     * with previous one.
     *
     * @param sequence current data sequence number
     */
    private void testSequenceNumber(int sequence) {
        // A sequence of 0 is recorded without a loss check.
        if (sequence == 0) {
            setPreviousSeq(sequence);
            return;
        }

        boolean hasFrameLoss = false;
        // A step whose size equals this value is not counted as loss. For divisor 4 it is 32764;
        // for the default -1 it works out to 32769.
        int previousSeqMax = frequencyDivisor == 1 ? 32767 : 32768 - frequencyDivisor;
        // Divisor 1 or -1 expects steps of exactly 1, and a divisor above 1 expects steps of
        // exactly that size. Any other divisor, 0 or below -1, never reports loss. Example:
        // divisor 1, previous 10, sequence 13 gives a step of 3, which is reported. Divisor 4,
        // previous 8, sequence 12 is not.
        if (((frequencyDivisor == 1 || frequencyDivisor == -1)
                && (sequence - getPreviousSeq() != 1))
                || (frequencyDivisor > 1 && (Math.abs(sequence - getPreviousSeq()) != frequencyDivisor))) {
            int lostFrames = Math.abs(getPreviousSeq() - sequence);
            if (lostFrames != previousSeqMax) {
                hasFrameLoss = true;
            }
        }

        if (hasFrameLoss) {
            // The count sent is the raw difference, so 10 to 13 reports 3.
            int lostFrames = Math.abs(sequence - getPreviousSeq());

            String TAG = getTAG();
            Logger.e(TAG, getBluetoothDeviceAddress() + " - lost: " + lostFrames + " frames");

            if (callback != null)
                callback.onDataLost(getBluetoothDeviceAddress(), lostFrames);
        }

        setPreviousSeq(sequence);
    }

    /**
     * Method to check compatibility of sources with device used
     *
     * @return number of channels or -1 for invalid sources
     */
    public int checkSources(List<? extends Source> sources) {
        // The list is cleared first, so a -1 return leaves only the sources checked before the
        // failing one.
        this.deviceSourceInfo.clear();
        int nChannels = 0;
        for (Source source : sources) {
            // Any source whose resolution is not 8, 16, 24 or 32 makes the whole call return -1.
            if (!isResolutionSupported(source.getnBits())) {
                return -1;
            }
            
            int mask = source.channelMask;
            int nChannels2 = 0;
            // Only the low 8 bits of the mask are counted. Sign extension from the shift never
            // reaches bit 0 within 8 steps, so 0x05 counts 2 and 0x1FF counts 8.
            byte chMask = (byte)mask;

            for(int i = 0; i < 8; ++i) {
                byte currentMask = chMask;
                chMask = (byte)(chMask >>> 1);
                if ((currentMask & 1) == 1) {
                    nChannels2++;
                }
            }
            nChannels += nChannels2;
            // One entry per source, in list order, with its own channel count.
            deviceSourceInfo.add(new DeviceSourceInfo(source.port, source.getnBits(), (nChannels2)));
        }
        return nChannels;
    }

    /**
     * Method to update the device source info from the sensors configuration
     *
     * @return number of enabled channels
     */
    public final int updateConfiguration(List<? extends SensorConfiguration> config) {
        // Counts the channels the same way as checkSources but does not check resolution, so it
        // never returns -1.
        this.deviceSourceInfo.clear();
        int nChannels = 0;
        for (SensorConfiguration sensor : config) {
            int mask = sensor.getChMask();
            int nChannels2 = 0;
            byte chMask = (byte)mask;

            for(int i = 0; i < 8; ++i) {
                byte currentMask = chMask;
                chMask = (byte)(chMask >>> 1);
                if ((currentMask & 1) == 1) {
                    nChannels2++;
                }
            }
            nChannels += nChannels2;
            deviceSourceInfo.add(new DeviceSourceInfo(sensor.getPort(), sensor.getResolution(), (nChannels2)));
        }
        return nChannels;
    }


    /**
     * Marks the device disconnected and drops any pending command. It returns early when the base
     * reports a finish command; otherwise the subclass restarts listening.
     */
    @Override
    public void restartConnection() {
        String TAG = getTAG();
        Logger.e(TAG, "restartConnection");
        command = null;
        setState(States.DISCONNECTED);

        if (getFinishCommand()) {
            return;
        }

        this.restartListeningMode();
    }

    /**
     * Unlike restartConnection, this restarts listening only when the data-stream controller is
     * enabled.
     */
    @Override
    public void connectionLost() {
        String TAG = getTAG();
        Logger.e(TAG, "connectionLost");
        command = null;
        setState(States.DISCONNECTED);

        if (!getFinishCommand() && isDataStreamControllerEnabled()) {
            this.restartListeningMode();
        }

    }


    abstract public void restartListeningMode();


    
    public boolean isResolutionSupported(int resolution) {
        return resolution == 8 || resolution == 16 || resolution == 24 || resolution == 32;
    }


    /**
     * Shows the guard order every request uses: not connected, then reply pending, then
     * acquisition running, each throwing its own error code before anything is written.
     */
    public final void getDescription() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        } else {
            writeCommand(Bioplux.DESCRIPTION, null);
        }
    }


    public final void getVersion() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        } else {
            writeCommand(Bioplux.VERSION, null);
        }
    }

    
    /**
     * Part of the properties chain, and also callable on its own.
     */
    public final void getSDCardSize() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        } else {
            writeCommand(Bioplux.GET_SD_SIZE, null);
        }
    }


    public final void getTime() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        } else {
            writeCommand(Bioplux.GET_TIME, null);
        }
    }

    
    /**
     * The time value is passed to writeCommand unchanged inside CommandArguments.
     */
    public final void setTime(long time) throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        } else {
            CommandArguments arguments = new CommandArguments();
            arguments.time = time;
            writeCommand(Bioplux.SET_TIME, arguments);
        }
    }

    
    /**
     * Starts the properties chain with VERSION. It then sets the marker that sends each reply to
     * updateDeviceProperties; if getVersion throws, the marker is never set.
     */
    @Override
    public void getProperties() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        } else {
            getVersion();
            commandProperties = Bioplux.PROPERTIES;
        }
    }

    
    /**
     * Has no idle check, so it is allowed during acquisition.
     */
    public final void getBattery() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else {
            writeCommand(Bioplux.BATTERY, null);
        }
    }

    
    /**
     * Private, so it is reached only through the properties chain or requestUniqueIdentifier.
     */
    private void getUniqueIdentifier() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        } else {
            writeCommand(Bioplux.GET_UID, null);
        }
    }


    
    /**
     * Allowed during acquisition. The SetParameter object carries the sent array, so the broadcast
     * after success or error shows what was written.
     */
    public final void setParameter(int port, int paramAdd, byte[] paramArray) throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else {
            CommandArguments arguments = new CommandArguments();
            arguments.port = port;
            arguments.paramAdd = paramAdd;
            arguments.paramArray = paramArray;
            commandParameters = Bioplux.SET_PARAMETER;
            parameters = new SetParameter(getBluetoothDeviceAddress(), port, paramAdd);
            ((SetParameter) parameters).setParamArray(paramArray);
            writeCommand(Bioplux.SET_PARAMETER, arguments);
        }
    }

    
    /**
     * Also allowed during acquisition. The Parameter object is filled with the returned array in
     * updateParameters.
     */
    public final void getParameter(int port, int paramAdd) throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else {
            CommandArguments arguments = new CommandArguments();
            arguments.port = port;
            arguments.paramAdd = paramAdd;
            writeCommand(Bioplux.GET_PARAMETER, arguments);
            commandParameters = Bioplux.GET_PARAMETER;
            parameters = new Parameter(getBluetoothDeviceAddress(), port, paramAdd);
        }
    }

    
    public abstract void getSensors() throws PLUXException;

    
    public abstract void getSchedules() throws PLUXException;

    
    /**
     * Has no idle check, so it is allowed during acquisition.
     */
    public final void reset() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else {
            writeCommand(Bioplux.RESET, null);
        }
    }

    
    /**
     * The guards are separate if statements that throw, so reaching the argument building means
     * every check passed.
     */
    public final void addSchedule(long startTime, long duration, int nRepeats, long repeatPeriod, float baseFreq, List<? extends Source> sources, String sessionText) throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        }

        CommandArguments arguments = new CommandArguments();
        arguments.startTime = startTime;
        arguments.duration = duration;
        arguments.setNRepeats(nRepeats);
        arguments.repeatPeriod = repeatPeriod;
        arguments.baseFreq = baseFreq;
        arguments.setSources(sources);
        arguments.setSessionText(sessionText);
        writeCommand(Bioplux.ADD_SCHEDULE, arguments);
    }

    
    public final void deleteSchedule(long startTime) throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        } else {
            CommandArguments arguments = new CommandArguments();
            arguments.startTime = startTime;
            writeCommand(Bioplux.DEL_SCHEDULE, arguments);
        }
    }

    
    public final void deleteAllSchedules() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        } else {
            writeCommand(Bioplux.DEL_ALL_SCHEDULES, null);
        }
    }

    
    /**
     * Sends END with streamingStop true. Unlike stop, it neither checks for acquisition nor
     * changes state.
     */
    public final void stopRunningSchedule() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else {
            CommandArguments arguments = new CommandArguments();
            arguments.setStreamingStop(true);
            writeCommand(Bioplux.END, arguments);
        }
    }

    
    /**
     * Requests the next session header. It refuses while acquiring, while a session is ongoing, or
     * when the device properties say READ_HEADER_BLOCK is unsupported.
     */
    public final void getSessions() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition() || isSessionOngoing()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        } else if (!CommandUtils.INSTANCE.isCommandSupported(Bioplux.READ_HEADER_BLOCK, deviceProperties)) {
            throw new PLUXException(GenericErrorTypes.ERROR_NOT_SUPPORTED);
        } else {
            requestedHeaderAddress = 0;
            receivedSDCardReply = false;

            // The next header follows the last stored session. A session at address 100 with 40
            // data blocks gives address 141. A session with no sessionInfo counts as 0 blocks.
            if (!sessionList.isEmpty()) {
                Session previous = sessionList.get(sessionList.size() - 1);

                int previousAddress = previous.getFirstBlockAddress();
                int actualNumberOfBlocks = (previous.sessionInfo == null ? 0 : previous.sessionInfo.getnDataBlocks());
                requestedHeaderAddress = previousAddress + actualNumberOfBlocks + 1;

            } else {
                String TAG = getTAG();
                Logger.e(TAG, "DOES NOT exist previous");
            }
            // Header requests always ask for a single block. The splitter is told this before the
            // command is written.
            nRequestedBlocks = 1;
            if (this.dataSplitter != null)
                this.dataSplitter.setBlockRequest(nRequestedBlocks, hasReadingEndCode);

            CommandArguments arguments = new CommandArguments();
            arguments.startBlockAddress = requestedHeaderAddress;
            writeCommand(Bioplux.READ_HEADER_BLOCK, arguments);
            // The listing flag is raised only after writeCommand returns without throwing.
            checkingSessionList = true;
        }
    }

    
    public abstract void replaySDCardSession(Session session) throws PLUXException;

    public final int getCurrentBlockAddress() {
        return currentBlockAddress;
    }

    /**
     * The splitter is told how many blocks to expect before READ_BLOCKS is written, so the block
     * count that decodeData checks matches this request.
     */
    public void getSDCardBlockGroup(int currentBlockAddress, int nBlocksToRead) throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        } else {
            nRequestedBlocks = nBlocksToRead;
            dataSplitter.setBlockRequest(nRequestedBlocks, hasReadingEndCode);
            CommandArguments arguments = new CommandArguments();
            arguments.startBlockAddress = currentBlockAddress;
            arguments.setnBlocksToRead(nBlocksToRead);
            writeCommand(Bioplux.READ_BLOCKS, arguments);
        }
    }

    
    /**
     * Refuses while acquiring or while a session is ongoing. The erase range is start 0 and end -1
     * in the arguments.
     */
    public final void eraseSDCardSessions() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (isInAcquisition() || isSessionOngoing()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IDLE);
        } else {
            CommandArguments arguments = new CommandArguments();
            arguments.startBlockAddress = 0;
            arguments.endBlockAddress = -1;
            writeCommand(Bioplux.ERASE_BLOCKS, arguments);
        }
    }

    
    public abstract void writeCommand(Bioplux command, CommandArguments arguments) throws PLUXException;




    
    public final Bioplux getCommand() {
        return this.command;
    }

    
    /**
     * Each positive entry becomes a 16-bit Source for the list-based start. A zero or negative
     * entry throws ERROR_INVALID_PORT before anything is sent.
     */
    @Override
    public void start(int frequency, int[] channelsMask) throws PLUXException {
        List<Source> sources = new ArrayList();

        for (int channel : channelsMask) {
            if (channel <= 0) {
                throw new PLUXException(BiopluxErrorTypes.ERROR_INVALID_PORT);
            }

            sources.add(new Source(channel, 16, (byte)1, 1));
        }

        start(frequency, sources);
    }


    
    /**
     * Sets ACQUISITION_STOPPING before END is written. The END reply later moves the state to
     * CONNECTED in testCommandReply.
     */
    @Override
    public void stop() throws PLUXException {
        if (!isConnected()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_CONNECTED);
        } else if (command != null) {
            throw new PLUXException(GenericErrorTypes.ERROR_COMMAND_REPLY_PENDING);
        } else if (!isInAcquisition()) {
            throw new PLUXException(GenericErrorTypes.ERROR_DEVICE_NOT_IN_ACQUISITION_MODE);
        } else {
            setState(States.ACQUISITION_STOPPING);
            CommandArguments arguments = new CommandArguments();
            arguments.setStreamingStop(false);
            writeCommand(Bioplux.END, arguments);
            // stops the timertask of data streaming
            stopDataStreamTimerTask();
        }
    }


    /**
     * Delivers a decoded frame object. It is a no-op once finish has cleared the listener.
     */
    public final void sendData(Parcelable data) {
        if (callback != null)
            callback.onDataAvailable(data);
    }

    /**
     * Sends data
     *
     * @param sequence Sequence number of the data package
     * @param data     The data (list of sources samples)
     */
    private void sendData(int sequence, int[] data) {
        if (callback != null)
            callback.onDataAvailable(getBluetoothDeviceAddress(), sequence, data, digitalInput);
    }


    /**
     * Reports an error to the listener, if there is one. It is also called from the replay timeout
     * task.
     */
    public final void sendError(CommandError error, String errorMessage, String responseData) {
        if (onErrorCallback != null)
            onErrorCallback.onBiopluxError(error, errorMessage, responseData);
    }


    /**
     * Sends a copy of the collected list, or "NO SESSIONS" when it is empty, then clears the
     * listing state.
     */
    private void broadcastSessions() {
        Parcelable reply = sessionList.isEmpty() ? new CommandReplyString("NO SESSIONS") : new Sessions(new ArrayList<>(sessionList));
        sendBroadcast("info.telvavo.api.ACTION_COMMAND_REPLY", "info.telvavo.api.EXTRA_COMMAND_REPLY", reply);
        resetSessionList();
    }


    /**
     * Ends listing mode. receivedSDCardReply is reset by the next getSessions, not here.
     */
    private void resetSessionList() {
        sessionList.clear();
        requestedHeaderAddress = 0;
        checkingSessionList = false;
    }


    /**
     * Runs one step of the properties chain and issues the next request. On BLE connections the
     * next step is posted to the main looper with a 100 ms delay through CommunicationTask, where
     * step 0, 1 or 2 stands in for the getDescription, getUniqueIdentifier or getSDCardSize call
     * made directly on other connections.
     */
    public final void updateDeviceProperties(Bioplux previousCommand, Parcelable commandReply) throws PLUXException {

        if (previousCommand != null) {

            if (previousCommand == Bioplux.VERSION) {
                // A VERSION reply that is not a PLUXDevice makes the chain ask for the version
                // again.
                if (commandReply instanceof PLUXDevice) {
                    deviceProperties.setPath(getBluetoothDeviceAddress());
                    PLUXDevice deviceInfo = (PLUXDevice) commandReply;
                    deviceProperties.productID = deviceInfo.productIdentifier;
                    deviceProperties.setHwVersion(deviceInfo.hardwareVersion);
                    deviceProperties.fwVersion = deviceInfo.firmwareVersion;
                    if (this instanceof BLECommunication)
                        (new Handler(getContext().getMainLooper())).postDelayed(new CommunicationTask((BLECommunication) this, 0), 100L);
                    else
                        getDescription();
                } else {
                    getVersion();
                }

            } else if (previousCommand == Bioplux.DESCRIPTION) {
                // The DESCRIPTION reply is expected to be a CommandReplyString.
                deviceProperties.setDescription(((CommandReplyString) commandReply).getCommandReply());
                if (this instanceof BLECommunication)
                    (new Handler(getContext().getMainLooper())).postDelayed(new CommunicationTask((BLECommunication) this, 1), 100L);
                else
                    getUniqueIdentifier();

            } else if (previousCommand == Bioplux.GET_UID) {
                // A missing or unexpected UID reply falls back to the Bluetooth address.
                String uid = commandReply instanceof DeviceUniqueIdentifier ? ((DeviceUniqueIdentifier) commandReply).identifier : getBluetoothDeviceAddress();
                deviceProperties.setUid(uid);

                // Decided here because productID is known by this step.
                hasReadingEndCode = sdCardReadingHasEndCode();

                if (this instanceof BLECommunication)
                    (new Handler(getContext().getMainLooper())).postDelayed(new CommunicationTask((BLECommunication) this, 2), 100L);
                else
                    getSDCardSize();
            } else if (previousCommand == Bioplux.GET_SD_SIZE) {
                // A null reply, from the error path, leaves the stored memory size unchanged.
                if (commandReply != null) {
                    DeviceSDCardSize deviceSDCardSize = (DeviceSDCardSize) commandReply;
                    long memorySize = deviceSDCardSize.sdCardSize;
                    deviceProperties.setMemorySize(memorySize);
                }

                // The chain ends here, and the full properties object is broadcast.
                commandProperties = null; //reset command

                sendBroadcast("info.telvavo.api.ACTION_COMMAND_REPLY", "info.telvavo.api.EXTRA_COMMAND_REPLY", deviceProperties);
            }
        }
    }

    /**
     * Requests the device description; run by the delayed task posted on BLE connections.
     */
    public static void requestDescription(BLECommunication communication) {
        // Exceptions are printed and swallowed.
        try {
            communication.getDescription();
        } catch (PLUXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the device unique identifier; run by the delayed task posted on BLE connections.
     */
    public static void requestUniqueIdentifier(BLECommunication communication) {
        // The cast is needed because getUniqueIdentifier is private to this class and cannot be
        // called through the BLECommunication type. A failure is rethrown as is.
        try {
            ((BiopluxCommunication) communication).getUniqueIdentifier();
        } catch (PLUXException e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Requests the SD card size; run by the delayed task posted on BLE connections.
     */
    public static void requestSDCardSize(BLECommunication communication) {
        // Exceptions are printed and swallowed, as in requestDescription.
        try {
            communication.getSDCardSize();
        } catch (PLUXException e) {
            e.printStackTrace();
        }
    }

    // throws the given exception without wrapping it, although it is checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * True only for the SCOLIOSIS product ID.
     */
    private boolean sdCardReadingHasEndCode() {
        return PluxDevicesPID.Companion.getByProductID(deviceProperties.productID) == PluxDevicesPID.SCOLIOSIS;
    }

    /**
     * Fills the pending parameter from the reply and broadcasts it. A SET counts as successful
     * only when the reply is a CommandReplyString.
     */
    private void updateParameters(Bioplux command, Parcelable commandReply) {
        if (command == null)
            return;

        if (command == Bioplux.SET_PARAMETER) {
            SetParameter parameter = (SetParameter) parameters;
            parameter.setSuccessfullySet(commandReply instanceof CommandReplyString);
        } else if (command == Bioplux.GET_PARAMETER) {
            // A GET reply that is not a ParamArray clears the marker and returns without
            // broadcasting, leaving parameters set.
            if (!(commandReply instanceof ParamArray)) {
                commandParameters = null;
                return;
            }

            BaseParameter parameter = parameters;
            parameter.setParamArray(((ParamArray) commandReply).getParamArray());
        }

        // Clearing both fields after the broadcast readies them for the next parameter request.
        commandParameters = null;
        sendBroadcast("info.telvavo.api.ACTION_COMMAND_REPLY", "info.telvavo.api.EXTRA_COMMAND_REPLY", parameters);
        parameters = null;
    }


    /**
     * The data extra is added only when data is non-null, so events with no data arrive without
     * EXTRA_EVENT_DATA.
     */
    public final void sendEventBroadcast(Event event, Parcelable data) {
        Intent intent = new Intent("info.telvavo.api.ACTION_EVENT_AVAILABLE");
        intent.putExtra("info.telvavo.api.IDENTIFIER", getBluetoothDeviceAddress());
        intent.putExtra("info.telvavo.api.EXTRA_EVENT", event);
        if (data != null)
            intent.putExtra("info.telvavo.api.EXTRA_EVENT_DATA", data);

        getContext().sendBroadcast(intent);
    }


    /**
     * Every broadcast carries the Bluetooth address as IDENTIFIER so receivers can tell devices
     * apart.
     */
    public final void sendBroadcast(String action, String extra, Parcelable message) {
        Intent intent = new Intent(action);
        intent.putExtra("info.telvavo.api.IDENTIFIER", getBluetoothDeviceAddress());
        intent.putExtra(extra, message);
        getContext().sendBroadcast(intent);

    }


    public final void sendCommandReplyBytes(byte[] reply) {
        if (onBytesReceivedCallback != null)
            onBytesReceivedCallback.onCommandReplyReceived(reply);
    }


    public final void sendEventBytes(byte[] event) {
        if (onBytesReceivedCallback != null)
            onBytesReceivedCallback.onEventReceived(event);
    }

    /**
     * Entry point for incoming bytes. After the messages are handled, a replay whose requested
     * blocks have all been counted, good or bad, moves on to the next group.
     */
    public void decodeData(Bioplux command, byte[] byteArray, int byteLength) {
        byte[][] receivedData = dataSplitter.splitReceivedData(command, byteArray, byteLength);
        if (receivedData != null) {
            dealWithReceivedData(receivedData);
        }
        if (replayingSession && nReceivedBlocksFromRequest == nRequestedBlocks) {
            continueSessionReplay();
        }
    }

    public final boolean isBanBLE() {
        return isBanBLE;
    }

    public final boolean isMuscleBANBLE() {
        return isMuscleBANBLE;
    }




    public final void setMuscleBANBLE(boolean muscleBANBLE) {
        isMuscleBANBLE = muscleBANBLE;
    }


    public final DeviceProperties getDeviceProperties() {
        return deviceProperties;
    }

    public final int getNChannels() {
        return nChannels;
    }

    public final void setNChannels(int nChannels) {
        this.nChannels = nChannels;
    }

    public final ArrayList<DeviceSourceInfo> getDeviceSourceInfo() {
        return deviceSourceInfo;
    }

    public final int getFrequencyDivisor() {
        return frequencyDivisor;
    }

    public final void setFrequencyDivisor(int frequencyDivisor) {
        this.frequencyDivisor = frequencyDivisor;
    }

    public final boolean getHasReadingEndCode() {
        return hasReadingEndCode;
    }

    public final void setHasReadingEndCode(boolean hasReadingEndCode) {
        this.hasReadingEndCode = hasReadingEndCode;
    }

    /**
     * Replaces the object that the properties chain fills and broadcasts.
     */
    public final void setDeviceProperties(DeviceProperties deviceProperties) {
        this.deviceProperties = deviceProperties;
    }

    public final void setBanBLE(boolean banBLE) {
        isBanBLE = banBLE;
    }

    public final CommandDecoder getCommandDecoder() {
        return commandDecoder;
    }

    public final void setCommandDecoder(CommandDecoder commandDecoder) {
        this.commandDecoder = commandDecoder;
    }

    public final int getDEFAULT_NUMBER_OF_BLOCKS_TO_REQUEST() {
        return DEFAULT_NUMBER_OF_BLOCKS_TO_REQUEST;
    }

    public final String getFrameComments() {
        return frameComments;
    }

    public final void setFrameComments(String frameComments) {
        this.frameComments = frameComments;
    }

    public final int getNSeq() {
        return nSeq;
    }

    public final void setNSeq(int nSeq) {
        this.nSeq = nSeq;
    }

    /**
     * Takes effect from the next frame that dealWithFrames decodes.
     */
    public final void setBiopluxFrameEnabled(boolean biopluxFrameEnabled) {
        isBiopluxFrameEnabled = biopluxFrameEnabled;
    }

    /**
     * Replaces the list itself, so a later checkSources or updateConfiguration clears and refills
     * the list passed in.
     */
    public final void setDeviceSourceInfo(ArrayList<DeviceSourceInfo> sourceInfo) {
        this.deviceSourceInfo = sourceInfo;
    }

    /**
     * Returns the live list that the session listing appends to and clears.
     */
    public final ArrayList<Session> getSessionList() {
        return sessionList;
    }

    public final void setSessionList(ArrayList<Session> sessionList) {
        this.sessionList = sessionList;
    }

    public final int getRequestedHeaderAddress() {
        return requestedHeaderAddress;
    }

    public final void setRequestedHeaderAddress(int requestedHeaderAddress) {
        this.requestedHeaderAddress = requestedHeaderAddress;
    }

    public final int getSessionFirstBlockAddress() {
        return sessionFirstBlockAddress;
    }

    public final void setSessionFirstBlockAddress(int sessionFirstBlockAddress) {
        this.sessionFirstBlockAddress = sessionFirstBlockAddress;
    }

    public final int getSessionTotalBlocks() {
        return sessionTotalBlocks;
    }

    public final void setSessionTotalBlocks(int sessionTotalBlocks) {
        this.sessionTotalBlocks = sessionTotalBlocks;
    }


    public final boolean getCheckingSessionList() {
        return checkingSessionList;
    }


    public final void setCheckingSessionList(boolean checkingSessionList) {
        this.checkingSessionList = checkingSessionList;
    }


    public final boolean getReplayingSession() {
        return replayingSession;
    }


    public final void setReplayingSession(boolean replayingSession) {
        this.replayingSession = replayingSession;
    }


    public final int getNReceivedBlocksFromRequest() {
        return nReceivedBlocksFromRequest;
    }


    public final void setNReceivedBlocksFromRequest(int nReceivedBlocksFromRequest) {
        this.nReceivedBlocksFromRequest = nReceivedBlocksFromRequest;
    }


    public final int getNRequestedBlocks() {
        return nRequestedBlocks;
    }


    public final void setNRequestedBlocks(int nRequestedBlocks) {
        this.nRequestedBlocks = nRequestedBlocks;
    }


    public final void setCurrentBlockAddress(int currentBlockAddress) {
        this.currentBlockAddress = currentBlockAddress;
    }

    public final boolean getReceivedSDCardReply() {
        return receivedSDCardReply;
    }


    public final void setReceivedSDCardReply(boolean receivedSDCardReply) {
        this.receivedSDCardReply = receivedSDCardReply;
    }


    public final boolean getCrcProblemSDCard() {
        return crcProblemSDCard;
    }


    public final void setCrcProblemSDCard(boolean crcProblemSDCard) {
        this.crcProblemSDCard = crcProblemSDCard;
    }

    public final BaseParameter getParameters() {
        return parameters;
    }

    public final void setParameters(BaseParameter parameters) {
        this.parameters = parameters;
    }

    /**
     * Clearing this lets the request guards accept a new command. The replay timeout task uses it
     * for that.
     */
    public final void setCommand(Bioplux command) {
        this.command = command;
    }

    public final DataSplitter getDataSplitter() {
        return dataSplitter;
    }

    /**
     * The new splitter receives later input and replay block counts.
     */
    public final void setDataSplitter(DataSplitter dataSplitter) {
        this.dataSplitter = dataSplitter;
    }
}
