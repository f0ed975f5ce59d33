package com.jaltevel.irapi.http.vo.ir;

import com.jaltevel.irapi.http.TimeUtils;

import java.util.Comparator;

/**
 * Orders entries by creation time at whole-second precision.
 */
public class IrAirDataComparator implements Comparator<IrAirData> {

    /**
     * Orders two entries by their creation time, compared in whole seconds.
     *
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     * first argument was created before, in the same second as, or after
     * the second.
     */
    @Override
    public int compare(IrAirData o1, IrAirData o2) {
        long l1 = TimeUtils.parseTimeMillis(o1.getCreateTime()) / 1000;
        long l2 = TimeUtils.parseTimeMillis(o2.getCreateTime()) / 1000;
        // The difference is cast to int, so it stays correct only while the gap between the two
        // times fits in an int number of seconds.
        return (int) (l1 - l2);
    }
}
