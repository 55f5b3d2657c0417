package com.mpaas.ocr.biz.api;

public final class R {
    private R() {}

    public static final class attr {

        /**
         * 检测框的高宽比
         */
        public static final int detectAreaHeightWidthRatio = 2130903237;

        /**
         * 检测区域的上外边距
         */
        public static final int detectAreaMarginTop = 2130903238;

        /**
         * 检测框的宽度占整个屏幕的百分比
         */
        public static final int detectAreaWidthPercent = 2130903239;

        /**
         * 四角颜色
         */
        public static final int detectCornerColor = 2130903240;

        /**
         * 四角高度
         */
        public static final int detectCornerHeight = 2130903241;

        /**
         * 四角长度
         */
        public static final int detectCornerLength = 2130903242;

        /**
         * 边框颜色
         */
        public static final int detectEdgeColor = 2130903243;

        /**
         * 边框宽度
         */
        public static final int detectEdgeWidth = 2130903244;

        /**
         * 遮罩蒙版背景色
         */
        public static final int maskBackgroundColor = 2130903451;

        /**
         * 左侧图标
         */
        public static final int mp_ocr_lefticon = 2130903460;

        /**
         * 左侧文案
         */
        public static final int mp_ocr_lefttext = 2130903461;

        /**
         * 左侧文字颜色
         */
        public static final int mp_ocr_lefttextcolor = 2130903462;

        /**
         * 左侧文字大小
         */
        public static final int mp_ocr_lefttextsize = 2130903463;

        /**
         * 右侧图标
         */
        public static final int mp_ocr_righticon = 2130903464;

        private attr() {}
    }

    public static final class dimen {

        public static final int mp_ocr_AU_MARGIN_UNIVERSAL = 2131099852;

        public static final int mp_ocr_AU_SPACE12 = 2131099853;

        public static final int mp_ocr_AU_TEXTSIZE5 = 2131099854;

        public static final int mp_ocr_common_dimen_118dp = 2131099855;

        public static final int mp_ocr_common_dimen_4px = 2131099856;

        private dimen() {}
    }

    public static final class drawable {

        public static final int mp_ocr_ic_back_normal = 2131165311;

        public static final int mp_ocr_ic_back_pressed = 2131165312;

        public static final int mp_ocr_ic_close = 2131165313;

        public static final int mp_ocr_ic_flash_off = 2131165314;

        public static final int mp_ocr_ic_flash_on = 2131165315;

        public static final int mp_ocr_selector_btn_back = 2131165316;

        private drawable() {}
    }

    public static final class id {

        public static final int cameraContainer = 2131230824;

        public static final int capture_mask = 2131230827;

        /**
         * 左侧图标
         */
        public static final int left_icon = 2131230915;

        public static final int left_text = 2131230916;

        public static final int right_icon = 2131230962;

        public static final int icon = 2131230896;

        public static final int img1 = 2131230904;
        public static final int img2 = 2131230905;

        public static final int result = 2131230960;

        public static final int root_view = 2131230966;

        public static final int title = 2131231040;
        public static final int txt = 2131231068;

        public static final int title_ly = 2131231043;

        public static final int tv_rect_tip = 2131231067;
        public static final int white_bottom = 2131231081;

        private id() {}
    }

    public static final class layout {

        public static final int mp_ocr_activity_detect = 2131427414;

        public static final int mp_ocr_activity_detect_maskarea = 2131427415;

        public static final int mp_ocr_common_iconview = 2131427416;

        public static final int mp_ocr_common_titlebar = 2131427417;

        private layout() {}
    }

    public static final class string {

        public static final int mp_ocr_capture_rect_tip = 2131624077;

        public static final int mp_ocr_scan_card = 2131624078;

        public static final int mp_ocr_scan_id_card_back = 2131624079;

        public static final int mp_ocr_scan_id_card_front = 2131624080;

        public static final int mp_ocr_tips_unable_to_flush = 2131624081;

        private string() {}
    }

    public static final class styleable {

        public static final int[] CaptureMaskView = new int[]{2130903237, 2130903238, 2130903239, 2130903240,
                2130903241, 2130903242, 2130903243, 2130903244, 2130903451};

        /**
         * 检测框的高宽比
         *
         * @attr ref R.styleable#CaptureMaskView_detectAreaHeightWidthRatio
         */
        public static final int CaptureMaskView_detectAreaHeightWidthRatio = 0;

        /**
         * 检测区域的上外边距
         *
         * @attr ref R.styleable#CaptureMaskView_detectAreaMarginTop
         */
        public static final int CaptureMaskView_detectAreaMarginTop = 1;

        /**
         * 检测框的宽度占整个屏幕的百分比
         *
         * @attr ref R.styleable#CaptureMaskView_detectAreaWidthPercent
         */
        public static final int CaptureMaskView_detectAreaWidthPercent = 2;

        /**
         * 四角颜色
         *
         * @attr ref R.styleable#CaptureMaskView_detectCornerColor
         */
        public static final int CaptureMaskView_detectCornerColor = 3;

        /**
         * 四角高度
         *
         * @attr ref R.styleable#CaptureMaskView_detectCornerHeight
         */
        public static final int CaptureMaskView_detectCornerHeight = 4;

        /**
         * 四角长度
         *
         * @attr ref R.styleable#CaptureMaskView_detectCornerLength
         */
        public static final int CaptureMaskView_detectCornerLength = 5;

        /**
         * 边框颜色
         *
         * @attr ref R.styleable#CaptureMaskView_detectEdgeColor
         */
        public static final int CaptureMaskView_detectEdgeColor = 6;

        /**
         * 边框宽度
         *
         * @attr ref R.styleable#CaptureMaskView_detectEdgeWidth
         */
        public static final int CaptureMaskView_detectEdgeWidth = 7;

        /**
         * 遮罩蒙版背景色
         *
         * @attr ref R.styleable#CaptureMaskView_maskBackgroundColor
         */
        public static final int CaptureMaskView_maskBackgroundColor = 8;

        public static final int[] mp_ocr_CommonTitleBar = new int[]{2130903460, 2130903461, 2130903462, 2130903463,
                2130903464};

        /**
         * 左侧图标
         *
         * @attr ref R.styleable#mp_ocr_CommonTitleBar_mp_ocr_lefticon
         */
        public static final int mp_ocr_CommonTitleBar_mp_ocr_lefticon = 0;

        /**
         * 左侧文案
         *
         * @attr ref R.styleable#mp_ocr_CommonTitleBar_mp_ocr_lefttext
         */
        public static final int mp_ocr_CommonTitleBar_mp_ocr_lefttext = 1;

        /**
         * 左侧文字颜色
         *
         * @attr ref R.styleable#mp_ocr_CommonTitleBar_mp_ocr_lefttextcolor
         */
        public static final int mp_ocr_CommonTitleBar_mp_ocr_lefttextcolor = 2;

        /**
         * 左侧文字大小
         *
         * @attr ref R.styleable#mp_ocr_CommonTitleBar_mp_ocr_lefttextsize
         */
        public static final int mp_ocr_CommonTitleBar_mp_ocr_lefttextsize = 3;

        /**
         * 右侧图标
         *
         * @attr ref R.styleable#mp_ocr_CommonTitleBar_mp_ocr_righticon
         */
        public static final int mp_ocr_CommonTitleBar_mp_ocr_righticon = 4;

        private styleable() {}
    }
}
