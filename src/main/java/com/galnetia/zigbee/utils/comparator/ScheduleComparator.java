package com.galnetia.zigbee.utils.comparator;

import com.galnetia.zigbee.bean.ScheduleInfoBean;

import java.util.Comparator;

/**
 * Orders schedules by type, so the two type-3 schedules come before the type-4 wake-up time.
 * Equal types compare as equal: Collections.sort is stable, so Schedule1 and Schedule2 keep the
 * order the server and the default padding gave them.
 */
public class ScheduleComparator implements Comparator<ScheduleInfoBean> {

    @Override
    public int compare(ScheduleInfoBean lhs, ScheduleInfoBean rhs) {
        return Integer.compare(lhs.getType(), rhs.getType());
    }
}
