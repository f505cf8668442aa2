/*
 * Each constant pairs a code string with a message; the codes are numeric text, so EVENT_NOT_EXIST
 * yields code 2 with message event does not exist.
 */
package status;

/** The codes the biosignal channel answers with. */
public enum ErrorCode {
    SUCCESS("0", "success"),
    ERROR("-1", "error"),
    NO_AUTH("1", "no permission"),
    EVENT_NOT_EXIST("2", "event does not exist");

    private final String code;
    private final String message;

    ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String code() {
        return code;
    }

    public String message() {
        return message;
    }
}
