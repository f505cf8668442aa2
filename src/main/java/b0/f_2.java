package b0;

/** Input formats. */
public enum f_2 {
    DEFAULT,
    YUV
}
