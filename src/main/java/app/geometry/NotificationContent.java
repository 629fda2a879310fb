package app.geometry;

public class NotificationContent {
    public final int icon;
    public final int title;
    public final int description;
    public final int buttonLabel;

    /**
     * Resource ids are stored as given; nothing is checked.
     */
    public NotificationContent(int icon, int title, int description, int buttonLabel) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.buttonLabel = buttonLabel;
    }
}
