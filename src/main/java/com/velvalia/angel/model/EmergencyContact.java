/*
 * Plain data holder for one emergency contact and its sharing flags.
 */
package com.velvalia.angel.model;

public class EmergencyContact {
    public String name;
    public String phone;
    public boolean emergency;
    public boolean sharing;
    public String sharingToken;
}
