/*
 * Holds an item's title, which InfoAdapter shows on its card, and its content address, both fixed
 * at construction.
 */
package by.zalrefen.departamentapplication.models;

public class Info {
    private String title;
    private String contentUrl;

    public Info(String title, String contentUrl) {
        this.title = title;
        this.contentUrl = contentUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
