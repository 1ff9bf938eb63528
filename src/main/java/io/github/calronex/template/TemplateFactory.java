/*
 * Wraps the template list, unchanged, in a TemplateProcessor.
 */
package io.github.calronex.template;

import java.util.List;

public class TemplateFactory {

    public static TemplateProcessor getProcessor(List<TemplateData> templateDataList) {
        return new TemplateProcessor(templateDataList);
    }
}
