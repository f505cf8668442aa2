package S0;

import java.util.UUID;

/** DRM init data: one entry a scheme. */
public class l_2 {
    public SchemeData[] i = new SchemeData[0];
    public int N;

    /** The init data of one scheme. */
    public static class SchemeData {
        public UUID r;
    }
}
