package com.selteza.united.model;

/**
 * The RSVP form's entry. Gson writes its three fields into the POST body.
 */
public class RKAttendingItem {
    private String name;
    private String email;
    private String device;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
