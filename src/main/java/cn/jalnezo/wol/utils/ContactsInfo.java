/*
 * Holds one contact's name and phone number, plus an id that stays 0 until setId is called,
 * because the constructor does not take it.
 */
package cn.jalnezo.wol.utils;

// 联系人，号码已去掉 -、空格、+86 和括号
public class ContactsInfo {
    long id;
    String name;
    String number;

    public ContactsInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
