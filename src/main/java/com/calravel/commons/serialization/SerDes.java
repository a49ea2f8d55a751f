package com.calravel.commons.serialization;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/**
 * Serialization of the app's data classes; {@link #XML} reads the org.simpleframework.xml annotated ones.
 */
public interface SerDes {
    Supplier<SerDes> XML = Suppliers.memoize(SimpleXml::new);

    <T> T deserialize(String text, Class<T> type) throws Exception;

    final class SimpleXml implements SerDes {
        // AnnotationStrategy makes @Convert work
        private final Persister persister = new Persister(new AnnotationStrategy());

        @Override
        public <T> T deserialize(String text, Class<T> type) throws Exception {
            return persister.read(type, text);
        }
    }
}
