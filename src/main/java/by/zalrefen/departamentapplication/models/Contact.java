/*
 * Holds one department contact, a person's label and a phone number, both fixed at construction;
 * Otdel keeps a list of them.
 */
package by.zalrefen.departamentapplication.models;

public class Contact {
    private String person;
    private String phone;

    public Contact(String person, String phone) {
        this.person = person;
        this.phone = phone;
    }

    public String getPerson() {
        return person;
    }

    public String getPhone() {
        return phone;
    }
}
