/*
 * Holds one news item: the title, text and image address that NewsAdapter shows on a card, plus a
 * content address. All four are Strings passed to one constructor, so argument order matters.
 */
package by.zalrefen.departamentapplication.models;

public class News {
    private String title;
    private String text;
    private String imageUrl;
    private String contentUrl;

    public News(String title, String text, String imageUrl, String contentUrl) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.contentUrl = contentUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
