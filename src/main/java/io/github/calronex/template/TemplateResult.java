/*
 * Pairs a matched template's mark with the packet bytes; resolve passes the array itself, not a
 * copy.
 */
package io.github.calronex.template;

public class TemplateResult {

    private final String templateMark;

    private final byte[] data;

    public TemplateResult(String templateMark, byte[] data) {
        this.templateMark = templateMark;
        this.data = data;
    }

    public String getTemplateMark() {
        return templateMark;
    }

    public byte[] getData() {
        return data;
    }
}
