package io.github.calronex.template;

/**
 * A packet is of this template when it holds markBytes at offset.
 */
public class TemplateData {

    private final String templateMark;

    private final int offset;

    private final byte[] markBytes;

    public TemplateData(String templateMark, int offset, byte[] markBytes) {
        this.templateMark = templateMark;
        this.offset = offset;
        this.markBytes = markBytes;
    }

    public String getTemplateMark() {
        return templateMark;
    }

    public int getOffset() {
        return offset;
    }

    public byte[] getMarkBytes() {
        return markBytes;
    }
}
