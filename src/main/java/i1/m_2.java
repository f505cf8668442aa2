package i1;

/** A codec error with its diagnostic string. */
public class m_2 extends Exception {
    public String N;
}
