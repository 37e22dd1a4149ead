// Stand-in for Xiaomi MiPush's MiPushMessage (com.xiaomi.mipush.sdk, not served).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A pushed message. passThrough 1 marks a pass-through (data) message. */
public class MiPushMessage implements Serializable {

    /**
     * Only content, topic, alias and passThrough are kept here; the SDK's MiPushMessage also
     * carries messageId, title, description and extra.
     */
    private String content;
    private String topic;
    private String alias;
    private int passThrough;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", topic=" + topic + ", alias=" + alias + ", passThrough=" + passThrough + "}";
    }
}
