/*
 * Shortens numeric strings for display by dividing by a power of ten and appending a unit suffix,
 * and wraps DecimalFormat for plain pattern formatting. The decision is made on string length, not
 * on value. Any string that fails to parse, or falls below a threshold, comes back unchanged, and
 * empty or null input gives "0".
 */
package com.raltedex.xiuxiulive.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class NumberFormatUtil {

    /**
     * DecimalFormat uses the default locale's symbols and rounds half-even; an invalid pattern
     * throws IllegalArgumentException.
     */
    public static String formatDecimal(double d, String format) {
        DecimalFormat df = new DecimalFormat(format);
        return df.format(d);
    }

    public static String formatDecimal(float f, String format) {
        DecimalFormat df = new DecimalFormat(format);
        return df.format(f);
    }

    /**
     * Lengths above 8 divide by a million with suffix "m", so "123456789" gives "123.5m". Lengths
     * 5 to 8 divide by ten thousand with suffix "w", so "12345" gives "1.2w". Leading zeros count
     * toward length, so "00012" gives "0.0w".
     */
    public static final String fixWan(String number) {
        if(TextUtils.isEmpty(number)) {
            return "0";
        } else if(number.length() > 8) {
            try {
                long value = Long.parseLong(number);
                double scaled = (double)value / 1000000.0D;

                try {
                    return formatDecimal(scaled, "0.0") + "m";
                } catch (Exception formatError) {
                    ;
                }
            } catch (Exception parseError) {
                ;
            }
        } else if(number.length() > 4) {
            try {
                long value = Long.parseLong(number);
                double scaled = (double)value / 10000.0D;

                try {
                    return formatDecimal(scaled, "0.0") + "w";
                } catch (Exception formatError) {
                    ;
                }
            } catch (Exception parseError) {
                ;
            }
        }

        // Reached for short strings, or when parsing fails (letters, or too many digits for a
        // long); the input is returned as given.
        return number;
    }

    /**
     * Same thresholds, divisors, patterns and suffixes as fixWan.
     */
    public static final String fixWanZn(String number) {
        if(TextUtils.isEmpty(number)) {
            return "0";
        } else if(number.length() > 8) {
            try {
                long value = Long.parseLong(number);
                double scaled = (double)value / 1000000.0D;

                try {
                    return formatDecimal(scaled, "0.0") + "m";
                } catch (Exception formatError) {
                    ;
                }
            } catch (Exception parseError) {
                ;
            }
        } else if(number.length() > 4) {
            try {
                long value = Long.parseLong(number);
                double scaled = (double)value / 10000.0D;

                try {
                    return formatDecimal(scaled, "0.0") + "w";
                } catch (Exception formatError) {
                    ;
                }
            } catch (Exception parseError) {
                ;
            }
        }

        return number;
    }

    /**
     * Lengths above 8 divide by 1e8 with "亿", and lengths 7 or 8 divide by a million with "百万",
     * both to two decimals. For example, "1234567" gives "1.23百万".
     */
    public static final String fixBaiwan(String number) {
        if(TextUtils.isEmpty(number)) {
            return "0";
        } else if(number.length() > 8) {
            try {
                long value = Long.parseLong(number);
                double scaled = (double)value / 1.0E8D;

                try {
                    return formatDecimal(scaled, "0.00") + "亿";
                } catch (Exception formatError) {
                    ;
                }
            } catch (Exception parseError) {
                ;
            }
        } else if(number.length() > 6) {
            try {
                long value = Long.parseLong(number);
                double scaled = (double)value / 1000000.0D;

                try {
                    return formatDecimal(scaled, "0.00") + "百万";
                } catch (Exception formatError) {
                    ;
                }
            } catch (Exception parseError) {
                ;
            }
        }

        return number;
    }

    /**
     * Lengths above 8 give whole "亿", so "123456789" gives "1亿". Length exactly 5 keeps one
     * decimal of "万", so "12345" gives "1.2万". Lengths 6 to 8 give whole "万", so "123456" gives
     * "12万". The == 5 test must come before > 5, or five-digit values would lose their decimal.
     */
    public static final String fixWanWithoutPoint(String number) {
        if(TextUtils.isEmpty(number)) {
            return "0";
        } else if(number.length() > 8) {
            try {
                long value = Long.parseLong(number);
                double scaled = (double)value / 1.0E8D;

                try {
                    return formatDecimal(scaled, "0") + "亿";
                } catch (Exception formatError) {
                    ;
                }
            } catch (Exception parseError) {
                ;
            }
        } else if(number.length() == 5) {
            try {
                long value = Long.parseLong(number);
                double scaled = (double)value / 10000.0D;

                try {
                    return formatDecimal(scaled, "0.0") + "万";
                } catch (Exception formatError) {
                    ;
                }
            } catch (Exception parseError) {
                ;
            }
        } else if(number.length() > 5) {
            try {
                long value = Long.parseLong(number);
                double scaled = (double)value / 10000.0D;

                try {
                    // Half-even rounding means "125000" (12.5) gives "12万", while "135000" gives
                    // "14万".
                    return formatDecimal(scaled, "0") + "万";
                } catch (Exception formatError) {
                    ;
                }
            } catch (Exception parseError) {
                ;
            }
        }

        return number;
    }
}
