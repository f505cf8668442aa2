package matching;

/** A match request. */
public class MatchRequest {
}
