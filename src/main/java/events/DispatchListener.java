/*
 * Declares one callback taking an event's index, key, info, reply and flags.
 */
package events;

import api.ApiReply;

/** Receives dispatched events. */
public interface DispatchListener {
    void onDispatch(int index, Object key, DispatchInfo info, ApiReply reply, int flags);
}
