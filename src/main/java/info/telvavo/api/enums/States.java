/*
 * Connection and acquisition states; Companion.getStates maps an ordinal back to its constant and
 * returns null when out of range, so reordering the constants changes every numeric mapping.
 */
package info.telvavo.api.enums;

public enum States {
    NO_CONNECTION, LISTEN, CONNECTING, CONNECTED, ACQUISITION_TRYING, ACQUISITION_OK, ACQUISITION_STOPPING, SESSION_ONGOING, DISCONNECTED, ENDED;

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {}

        public final States getStates(int value) {
            for (States s : States.values()){
                if (s.ordinal() == value) return s;
            }
            return null;
        }
    }
}
