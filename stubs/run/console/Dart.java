package console;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Dart side of the channels, as a stand-in (stubs/run): calls a channel's handler with the
 * arguments Flutter's standard codec would deliver, listens on event channels, and idles the
 * main looper while replies and events arrive. The console and the tests both drive the
 * program through it.
 */
public final class Dart {
    /** How long a call waits for its reply. */
    public static final long REPLY_TIMEOUT_MS = 20000;

    private final BinaryMessenger messenger;
    private final Consumer<String> out;
    /** Every event line printed so far, "event <channel>: <value>". */
    public final List<String> events = new CopyOnWriteArrayList<>();

    public Dart(BinaryMessenger messenger, Consumer<String> out) {
        this.messenger = messenger;
        this.out = out;
    }

    /** The reply to one call: kind is success, error or notImplemented. */
    public static final class Reply {
        public String kind;
        public Object value;
        public String code;
        public String message;
        public Object details;

        public String describe(String method) {
            if ("success".equals(kind)) {
                return "reply " + method + ": success " + format(value);
            }
            if ("error".equals(kind)) {
                return "reply " + method + ": error " + code + " " + message + " " + format(details);
            }
            if ("notImplemented".equals(kind)) {
                return "reply " + method + ": notImplemented";
            }
            return "reply " + method + ": none (timed out)";
        }
    }

    public boolean hasHandler(String channel) {
        return messenger.getMessageHandler(channel) != null;
    }

    /** Calls method on channel and idles the main looper until the reply comes or time runs out. */
    public Reply call(String channel, String method, Object arguments) {
        Object handler = messenger.getMessageHandler(channel);
        if (!(handler instanceof MethodChannel.MethodCallHandler)) {
            throw new IllegalStateException("no method handler on " + channel);
        }
        Reply reply = new Reply();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                reply.value = value;
                reply.kind = "success";
            }

            @Override
            public void error(String code, String message, Object details) {
                reply.code = code;
                reply.message = message;
                reply.details = details;
                reply.kind = "error";
            }

            @Override
            public void notImplemented() {
                reply.kind = "notImplemented";
            }
        };
        ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), result);
        long end = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
        while (reply.kind == null && System.currentTimeMillis() < end) {
            idle(10);
        }
        return reply;
    }

    /** Starts listening on channel; each event is printed and kept in {@link #events}. */
    public void listen(String channel, Object arguments) {
        streamHandler(channel).onListen(arguments, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                emit("event " + channel + ": " + format(event));
            }

            @Override
            public void error(String code, String message, Object details) {
                emit("event " + channel + ": error " + code + " " + message + " " + format(details));
            }

            @Override
            public void endOfStream() {
                emit("event " + channel + ": end");
            }
        });
        idle(0);
    }

    public void cancel(String channel, Object arguments) {
        streamHandler(channel).onCancel(arguments);
        idle(0);
    }

    /** Idles the main looper for about ms milliseconds, running what other threads post to it. */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // The looper's clock moves with real time, so what the program posts with a delay runs.
            if (ms > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms)));
                try {
                    Thread.sleep(Math.min(10, ms));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Waits up to ms for an event line that contains text; true when one came. */
    public boolean awaitEvent(String text, long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            for (String event : events) {
                if (event.contains(text)) {
                    return true;
                }
            }
            idle(10);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    private void emit(String line) {
        events.add(line);
        out.accept(line);
    }

    private EventChannel.StreamHandler streamHandler(String channel) {
        Object handler = messenger.getMessageHandler(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) {
            throw new IllegalStateException("no stream handler on " + channel);
        }
        return (EventChannel.StreamHandler) handler;
    }

    /**
     * Decodes JSON text as Flutter's standard codec delivers it: Map, List, Integer for whole
     * numbers that fit in 32 bits, else Long, Double, String, Boolean, null.
     */
    public static Object decode(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return fromJson(new JSONTokener(json.trim()).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad JSON: " + e.getMessage(), e);
        }
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number && !(value instanceof Double || value instanceof Float)) {
            long whole = ((Number) value).longValue();
            return whole == (int) whole ? (Object) (int) whole : (Object) whole;
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }

    /** Renders a reply or event value as JSON-like text (other objects by toString). */
    public static String format(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        if (value instanceof Map) {
            StringBuilder text = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (text.length() > 1) {
                    text.append(',');
                }
                text.append(JSONObject.quote(String.valueOf(entry.getKey()))).append(':')
                        .append(format(entry.getValue()));
            }
            return text.append('}').toString();
        }
        if (value instanceof Iterable) {
            StringBuilder text = new StringBuilder("[");
            for (Object item : (Iterable<?>) value) {
                if (text.length() > 1) {
                    text.append(',');
                }
                text.append(format(item));
            }
            return text.append(']').toString();
        }
        if (value.getClass().isArray()) {
            StringBuilder text = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(value); i++) {
                if (i > 0) {
                    text.append(',');
                }
                text.append(format(Array.get(value, i)));
            }
            return text.append(']').toString();
        }
        return String.valueOf(value);
    }
}
