/*
 * Describes an alert by type, text and icon id; two alerts are equal only when both types and both
 * texts are non-null and match, and the icon is ignored.
 */
package com.velvalia.angel.data;

public class AlertItem {

    public AlertType type;
    public String text;
    public int iconId;

    public enum AlertType {
        NETWORK_ERROR
    }

    @Override
    public boolean equals(Object o) {
        if(o == null || getClass() != o.getClass())
            return false;
        AlertItem alertItem = (AlertItem) o;
        return type != null && alertItem.type != null
            && type == alertItem.type
            && text != null && alertItem.text != null
            && text.contentEquals(alertItem.text);
    }
}
