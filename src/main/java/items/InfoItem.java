package items;

/**
 * One row of an info list: a title and the value shown beside it.
 */
public class InfoItem {

    public final String title;
    public final String value;

    public InfoItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
