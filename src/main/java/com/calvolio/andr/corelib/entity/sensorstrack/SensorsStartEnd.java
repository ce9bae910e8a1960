/*
 * Tracking payload that adds a start and end time, both kept as strings, to the inherited page
 * fields.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsStartEnd extends BaseSensorsModel {
    public String startTime;//开始时间
    public String endTime;//结束时间
}
