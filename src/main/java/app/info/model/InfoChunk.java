/*
 * Holds one header and content pair as final public fields.
 */
package app.info.model;

public class InfoChunk {

    public final String header;
    public final String content;

    public InfoChunk(String header, String content, int index) {
        this.header = header;
        this.content = content;
    }

}
