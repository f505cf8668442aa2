/*
 * Exposes the app_name_alg string resource id as a static field.
 */
package com.huawei.hiresearch.sensorproalg;

public final class AlgResources {
    private AlgResources() {
    }

    public final static class string {
        private string() {
        }

        public static int app_name_alg = R.string.app_name_alg;
    }
}
