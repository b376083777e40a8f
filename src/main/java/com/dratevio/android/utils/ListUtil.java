package com.dratevio.android.utils;

import java.util.List;

public class ListUtil {
    /**
     * True when list is not null and has at least one element.
     */
    public static boolean isNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }
}
