/*
 * Holds one override read from a station layout's XML: which property it targets, its value and
 * whether it is forced. TypeConverter maps the type, and the three isType checks let callers
 * branch on it without naming the enum.
 */
package com.calravel.rbm.data;

import com.calravel.commons.serialization.SerializedName;
import com.calravel.commons.serialization.simplexml.EnumConverter;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * A station layout's override of a segment property (its navigation, display method or display features).
 */
@Root(name = "element-overlay", strict = false)
public class ElementOverlay implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each constant except UNSPECIFIED carries the XML text it is read from, e.g.
     * "SelectNavigation" for SELECT_NAVIGATION.
     */
    public enum Type {
        @SerializedName("SelectNavigation")
        SELECT_NAVIGATION,
        @SerializedName("SelectDisplayMethod")
        SELECT_DISPLAY_METHOD,
        /** Its value lists display features (e.g. "NewsRiverHeader"), comma-separated. */
        @SerializedName("SelectDisplayFeatures")
        SELECT_DISPLAY_FEATURES,
        UNSPECIFIED
    }

    /**
     * Gives EnumConverter UNSPECIFIED, the one constant without an XML name.
     */
    public static class TypeConverter extends EnumConverter<Type> {
        public TypeConverter() {
            super(Type.UNSPECIFIED);
        }
    }

    /**
     * Starts as UNSPECIFIED, so an overlay without a type element matches none of the three checks
     * below.
     */
    @Element(name = "type", required = false)
    @Convert(TypeConverter.class)
    private Type type = Type.UNSPECIFIED;
    /**
     * False when the element is absent.
     */
    @Element(name = "force-override", required = false)
    private boolean forceOverride;
    /**
     * Null when absent. The text is kept as it is, without being split.
     */
    @Element(name = "value", required = false)
    private String value;

    public Type getType() {
        return type;
    }

    public boolean isTypeSelectNavigation() {
        return type == Type.SELECT_NAVIGATION;
    }

    public boolean isTypeSelectDisplayMethod() {
        return type == Type.SELECT_DISPLAY_METHOD;
    }

    public boolean isTypeSelectDisplayFeatures() {
        return type == Type.SELECT_DISPLAY_FEATURES;
    }

    public boolean getForceOverride() {
        return forceOverride;
    }

    public String getValue() {
        return value;
    }
}
