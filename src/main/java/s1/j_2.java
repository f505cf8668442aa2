package s1;

/**
 * Makes a group's entries.
 */
public class j_2 {
}
