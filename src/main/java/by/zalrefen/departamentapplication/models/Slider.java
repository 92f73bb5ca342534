/*
 * Holds one slide's image address, text and link, all set once; only the image address can be read
 * back.
 */
package by.zalrefen.departamentapplication.models;

public class Slider {
    private String imageUrl;
    private String text;
    private String href;

    public Slider(String imageUrl, String text, String href) {
        this.imageUrl = imageUrl;
        this.text = text;
        this.href = href;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
