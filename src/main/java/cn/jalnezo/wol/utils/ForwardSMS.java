/*
 * Describes one forwarded record, keeping the sender, time and content as they were passed in. It
 * also has four flags that the constructor never sets, so they start false. Records sort newest
 * first through compareTo.
 */
package cn.jalnezo.wol.utils;

// 转发记录，time 为毫秒时间戳字符串，content 为 null 时是来电记录
public class ForwardSMS implements Comparable<ForwardSMS> {
    Long ID;
    String from;
    String time;
    String content;
    boolean sms;
    boolean email;
    boolean web;
    boolean openpc;

    public ForwardSMS(String from, String time, String content) {
        this.from = from;
        this.time = time;
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public boolean getSms() {
        return sms;
    }

    public boolean getEmail() {
        return email;
    }

    public boolean getWeb() {
        return web;
    }

    public boolean getOpenpc() {
        return openpc;
    }

    //最新的记录排在前面
    @Override
    public int compareTo(ForwardSMS other) {
        // Comparing other's time against this one reverses the natural order, so times "1000" and
        // "4000" put the 4000 record first. Both times must parse as a long, otherwise parseLong
        // throws NumberFormatException.
        return Long.compare(Long.parseLong(other.time), Long.parseLong(time));
    }
}
