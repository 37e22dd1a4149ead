// Stand-in for OPPO (Heytap) push's mode.DataMessage (com.heytap.msp.push, not served).
package com.heytap.msp.push.mode;

import java.io.Serializable;

/** A pushed data message. */
public class DataMessage implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
