/*
 * Simple XML converter that maps enum constants to and from the text the server writes. Both
 * directions go through serializedName, which reads the constant's SerializedName annotation by
 * reflection. Reading what was written therefore gives back the same constant.
 */
package com.calravel.commons.serialization.simplexml;

import com.calravel.commons.serialization.SerializedName;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Reads an enum constant by its {@link SerializedName} (or its name); unknown values give the default.
 */
public class EnumConverter<T extends Enum<T>> implements Converter<T> {
    private final T defaultValue;
    private final Class<T> type;

    public EnumConverter(T defaultValue) {
        this.defaultValue = defaultValue;
        // getDeclaringClass gives the enum type even when the default constant has its own body.
        this.type = defaultValue.getDeclaringClass();
    }

    /**
     * Scans the constants in order. A constant annotated SerializedName("on") matches only "on",
     * never its Java name, and a null or unknown text yields the default.
     */
    public T deserialize(String value) {
        for (T constant : type.getEnumConstants()) {
            if (serializedName(constant).equals(value)) {
                return constant;
            }
        }
        return defaultValue;
    }

    public String serialize(T value) {
        return serializedName(value);
    }

    @Override
    public T read(InputNode node) throws Exception {
        return deserialize(node.getValue());
    }

    @Override
    public void write(OutputNode node, T value) throws Exception {
        node.setValue(serialize(value));
    }

    private String serializedName(T constant) {
        try {
            SerializedName name = type.getField(constant.name()).getAnnotation(SerializedName.class);
            return name != null ? name.value() : constant.name();
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
