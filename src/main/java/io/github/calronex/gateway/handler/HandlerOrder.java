package io.github.calronex.gateway.handler;

/**
 * Position of each handler in the pipeline; unpacking comes before template parsing.
 */
public enum HandlerOrder {

    UNPACK_HANDLER(1),

    TEMPLATE_HANDLER(2);

    private final int order;

    HandlerOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
