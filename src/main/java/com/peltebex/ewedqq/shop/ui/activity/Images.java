/*
 * Holds an enum that gives each image card a two-digit code string.
 */
package com.peltebex.ewedqq.shop.ui.activity;

/**
 * 图片卡
 */
class Images {

    public static enum ImageCard {

        IMG_NET("01"), IMG_WIFI("02"), IMG_PROJECTOR("03"), IMG_SCREEN("04"), IMG_WIRED_MIC("05"), IMG_WIRELESS_MIC(
                "06"), IMG_TRUMPET("07"), LED("08"), IMG_GARD("09"), IMG_CARD("10");

        public String nCode;

        ImageCard(String _nCode) {
            this.nCode = _nCode;
        }

        /**
         * Returns the code itself, so an IMG_WIFI constant prints as "02".
         */
        @Override
        public String toString() {
            return String.valueOf(this.nCode);
        }
    }
}
