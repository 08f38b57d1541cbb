/*
 * One Builder wraps a single SpannableStringBuilder and records where the latest piece starts.
 * Each style call spans from that start to the current end, so the order is getBuilder, then
 * append and style calls, then create.
 */
package com.bravoto.lib_base.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

/**
 * 富文本拼接：getBuilder(文字)开始第一段，append(文字)开始新的一段，setXxx作用于最近的一段，create()得到结果
 * <pre>
 * SpannableStringUtil.getBuilder("登录即代表您同意《").append("服务协议").setUnderline().append("》").create();
 * </pre>
 */
public class SpannableStringUtil {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        /**
         * 当前段在mBuilder中的起始位置
         */
        private int mStart;

        private Builder(CharSequence text) {
            append(text);
        }

        public Builder append(CharSequence text) {
            // The start moves even when text is null, so a style called next covers nothing and
            // setSpan skips it.
            mStart = mBuilder.length();
            if (text != null) {
                mBuilder.append(text);
            }
            return this;
        }

        public Builder setForegroundColor(int color) {
            return setSpan(new ForegroundColorSpan(color));
        }

        public Builder setUnderline() {
            return setSpan(new UnderlineSpan());
        }

        private Builder setSpan(Object span) {
            // Skips empty pieces. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from taking
            // on the style. For example, "ab" followed by append("cd").setUnderline() spans 2 to
            // 4.
            if (mBuilder.length() > mStart) {
                mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return this;
        }

        public SpannableStringBuilder create() {
            // Returns the builder itself, so later calls on this Builder still change the returned
            // text.
            return mBuilder;
        }
    }
}
