/*
 * Stores a value and marks it done; a later set overwrites the value.
 */
package futures;

/** Completes a future. */
public class ResultCompleter {
    public Object value;
    public boolean done;

    public void set(Object value) {
        this.value = value;
        this.done = true;
    }
}
