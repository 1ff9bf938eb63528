/*
 * Matches a packet against every template and returns one result per match, each holding the
 * template's mark and the same data array.
 */
package io.github.calronex.template;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TemplateProcessor {

    private final List<TemplateData> templateDataList;

    public TemplateProcessor(List<TemplateData> templateDataList) {
        this.templateDataList = templateDataList;
    }

    /**
     * @return one result for each template that the packet fits, in list order; empty when none fits
     */
    public List<TemplateResult> resolve(byte[] data) {
        List<TemplateResult> templateResults = new ArrayList<>();
        for (TemplateData templateData : templateDataList) {
            byte[] markBytes = templateData.getMarkBytes();
            int offset = templateData.getOffset();
            // The length check keeps the compared range inside data, so a packet that is too short
            // simply fails that template. For example, with mark 'CD' at offset 2, 'ABC' does not
            // fit.
            if (data.length >= offset + markBytes.length
                    && Arrays.equals(data, offset, offset + markBytes.length, markBytes, 0, markBytes.length)) {
                templateResults.add(new TemplateResult(templateData.getTemplateMark(), data));
            }
        }
        return templateResults;
    }
}
