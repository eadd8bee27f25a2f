package app.share;

import android.text.TextUtils;

import java.math.BigDecimal;

public class DecimalCompare {
    /**
     * @param amountStr 需要比较的数值型字符串
     * @param compare   比较的值
     * @return 1 表示 amountStr 为空或数值为0，否则为 amountStr 与 compare 的比较结果
     */
    public static int compareAmount(String amountStr, String compare) {

        // An empty or null amountStr, or one worth zero in any form ("0", "0.00"), returns 1
        // without parsing compare. Text that is not a number throws NumberFormatException.
        if (TextUtils.isEmpty(amountStr)) {

            return 1;

        } else if ((new BigDecimal(amountStr)).compareTo(new BigDecimal(0)) == 0) {

            return 1;

        } else {

            return (new BigDecimal(amountStr)).compareTo(new BigDecimal(compare));

        }
    }
}
