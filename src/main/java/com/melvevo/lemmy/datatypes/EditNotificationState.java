/*
 * Write-only request pairing a notification id with the wanted read state. Both are primitives,
 * defaulting to 0 and false until set.
 */
package com.melvevo.lemmy.datatypes;

public class EditNotificationState {

    private int notif_id;
    private boolean read_state;

    public void setNotif_id(int notif_id) {
        this.notif_id = notif_id;
    }

    public void setRead_state(boolean read_state) {
        this.read_state = read_state;
    }
}
