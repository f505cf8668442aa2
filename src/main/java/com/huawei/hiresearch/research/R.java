package com.huawei.hiresearch.research;

/**
 * 定制展示层所需要的资源
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static int msg_5100 = 2131820800;
        public static int msg_5101 = 2131820801;
        public static int msg_5102 = 2131820802;
        public static int msg_5103 = 2131820803;
        public static int msg_5104 = 2131820804;
        public static int msg_5105 = 2131820805;
        public static int msg_4401 = 2131820799;
        public static int url_beta = 2131820814;
        public static int url_production = 2131820815;
        private string() {
        }
    }

    public static final class id {
        public static int tag_image_loader = 2131362046;
        private id() {
        }
    }
}
