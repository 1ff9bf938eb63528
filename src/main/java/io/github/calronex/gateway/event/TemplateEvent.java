/*
 * Carries one template result together with the Netty channel it arrived on, so a listener can
 * read the parsed result and reply on that channel. TemplateHandler creates one event per result,
 * and both fields stay mutable through setters.
 */
package io.github.calronex.gateway.event;

import io.github.calronex.template.TemplateResult;
import io.netty.channel.Channel;

public class TemplateEvent {

    /**
     * Netty 通道对象
     */
    private Channel channel;

    /**
     * 模板处理结果
     */
    private TemplateResult templateResult;

    public TemplateEvent(Channel channel, TemplateResult templateResult) {
        this.channel = channel;
        this.templateResult = templateResult;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public TemplateResult getTemplateResult() {
        return templateResult;
    }

    public void setTemplateResult(TemplateResult templateResult) {
        this.templateResult = templateResult;
    }
}
