/*
 * Seven weekdays in order, so ordinal() runs from 0 for MONDAY to 6 for SUNDAY.
 */
package cn.jalnezo.wol.data;

public enum  Day {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY
}
