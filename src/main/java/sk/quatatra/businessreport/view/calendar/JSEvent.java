/*
 * Converts a CalObj into the map the calendar page reads as one event, with ISO dates, the all-day
 * flag and open as 1 or 0.
 */
package sk.quatatra.businessreport.view.calendar;

import java.util.HashMap;
import java.util.Map;

import sk.quatatra.businessreport.common.DateUtil;
import sk.quatatra.businessreport.data.dto.CalObj;

class JSEvent {

    Map<String, Object> map;

    public JSEvent(CalObj ev, boolean allDay) {
        map = new HashMap<String, Object>();

        map.put("id", ev.getId());
        map.put("title", ev.getSubject());
        map.put("type", ev.getType());

        map.put("start", DateUtil.toISODate(ev.getStart()));
        // Unlike the start, the end passes through DateUtil.addMillisecond before it is formatted.
        map.put("end", DateUtil.toISODate(DateUtil.addMillisecond(ev.getEnd())));

        map.put("allDay", allDay);

        map.put("open", ev.isOpen() ? 1 : 0);
    }
}
