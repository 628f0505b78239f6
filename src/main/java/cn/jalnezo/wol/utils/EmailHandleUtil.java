/*
 * Turns mail Address objects into one string of the email addresses found in their text, joined by
 * semicolons.
 */
package cn.jalnezo.wol.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Address;

public class EmailHandleUtil {
    public static String addressArry2String(Address[] addresses) {
        String address = null;
        if (addresses.length > 0) {
            address = "";
            if (addresses.length == 1) {
                address += getAddressStringFromAddress(addresses[0]);
            } else {
                for (Address addresse : addresses) {
                    address += getAddressStringFromAddress(addresse) + ";";
                }
            }
            if (!address.isEmpty()) {
                address = address.substring(0, address.length() - 1);
            }
        }
        return address;
    }
    public static String getAddressStringFromAddress(Address address) {
        String str="";
        // Local part, @, one word label, then one or two lowercase suffixes; every match gets a
        // trailing ";".
        Pattern linkPattern = Pattern.compile("[a-zA-Z0-9_-]+@\\w+\\.[a-z]+(\\.[a-z]+)?");
        Matcher pageMatcher = linkPattern.matcher(address.toString());

        while(pageMatcher.find()){
            str=str+pageMatcher.group()+";";
        }

        return str;
    }

}
