package com.example.createvascularalg.alg;

/**
 * Stand-in for the proprietary cardiovascular (PPG) algorithm library's CardiovascularAlg (the
 * vendor library is not available): it keeps the parameters it is initialised with.
 */
public class CardiovascularAlg {
    private static int algType;
    private static String algConfig;
    private static float algThreshold;

    private CardiovascularAlg() {
    }

    /**
     * Stores the algorithm parameters; 0 when the config is present.
     */
    public static int AlgInitPara(int type, String config, float threshold) {
        algType = type;
        algConfig = config;
        algThreshold = threshold;
        return config == null ? -1 : 0;
    }
}
