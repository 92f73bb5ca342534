/*
 * Groups a department's name, address, area and contacts. getContacts returns the stored list
 * itself, not a copy, so changes made through it show in this Otdel, and a null list given to the
 * constructor comes back as null.
 */
package by.zalrefen.departamentapplication.models;

import java.util.ArrayList;

public class Otdel {
    private String name;
    private String address;
    private String area;
    private ArrayList<Contact> contacts;

    public Otdel(String name, String address, String area, ArrayList<Contact> contacts) {
        this.name = name;
        this.address = address;
        this.area = area;
        this.contacts = contacts;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }
}
