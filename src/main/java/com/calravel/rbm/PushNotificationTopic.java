/*
 * Holds one push-notification topic as read from the RBM server's XML: its name, display name,
 * description and two flags, none of which can change once parsed.
 */
package com.calravel.rbm;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Unknown elements are ignored and every element is optional; an absent one keeps the field's
 * start value: null for the strings, false for hidden and true for enabled.
 */
@Root(name = "push-notification-topic", strict = false)
public class PushNotificationTopic implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "name", required = false)
    private String name;
    @Element(name = "display-name", required = false)
    private String displayName;
    @Element(name = "description", required = false)
    private String description;
    @Element(name = "hidden", required = false)
    private boolean hidden;
    @Element(name = "enabled", required = false)
    private boolean enabled = true;

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
