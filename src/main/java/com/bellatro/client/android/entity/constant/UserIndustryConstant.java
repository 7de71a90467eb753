package com.bellatro.client.android.entity.constant;

public final class UserIndustryConstant {

    /** Person iucodes of the WeiShang industry start with this code. */
    public static final String WEISHANG_IUCODE_PREFIX = "WS";

    private UserIndustryConstant() {
    }

    public static boolean isWeiShang(String personIUCode) {
        return personIUCode != null && personIUCode.trim().toUpperCase().startsWith(WEISHANG_IUCODE_PREFIX);
    }
}
