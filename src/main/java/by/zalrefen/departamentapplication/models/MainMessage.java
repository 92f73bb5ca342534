/*
 * Holds four strings set once by the constructor in the order message, href, buttonText, head; all
 * four share one type, so swapped arguments still compile and callers must keep that order.
 */
package by.zalrefen.departamentapplication.models;

public class MainMessage {
    private String message;
    private String href;
    private String buttonText;
    private String head;

    public MainMessage(String message, String href, String buttonText, String head) {
        this.message = message;
        this.href = href;
        this.buttonText = buttonText;
        this.head = head;
    }

    public String getMessage() {
        return message;
    }

    public String getHref() {
        return href;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getHead() {
        return head;
    }
}
