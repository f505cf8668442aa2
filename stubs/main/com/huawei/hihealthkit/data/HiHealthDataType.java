package com.huawei.hihealthkit.data;

/**
 * Stand-in for the HiHealth kit's data type numbers (stubs/main); they are also the permission
 * types that HiHealthAuth grants.
 */
public final class HiHealthDataType {
    public static final int HEART_RATE = 2002;
    public static final int SLEEP = 22000;
    public static final int SCIENTIFIC_SLEEP = 22100;
    public static final int BLOOD_PRESSURE = 10002;
    public static final int BLOOD_SUGAR = 10001;
    public static final int BODY_COMPOSITION = 10006;
    public static final int SPO2 = 2103;
    public static final int STEP = 40002;
    public static final int DISTANCE = 40004;
    public static final int CALORIE = 40003;
    public static final int ALTITUDE = 40005;
    public static final int RUN = 30001;
    public static final int WALK = 30002;
    public static final int RIDE = 30003;
    public static final int RUN_POSTURE = 30010;
    public static final int RUN_POSTURE_DETAIL = 30011;
    public static final int USER_PROFILE = 101001;

    private HiHealthDataType() {
    }
}
