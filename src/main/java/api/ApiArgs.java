package api;

/** The arguments of a host API call. */
public class ApiArgs {
}
