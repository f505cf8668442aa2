package matching;

/** Handles a match request. */
public interface MatchHandler {
    void handle(Object source, MatchRequest request, api.ApiReply reply);
}
