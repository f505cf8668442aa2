package p1;

/** A media period id. */
public class B_2 {
}
