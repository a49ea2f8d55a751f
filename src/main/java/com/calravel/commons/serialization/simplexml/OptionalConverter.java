/*
 * Adapts a Simple XML Converter so that a field is read into the Optional of one of three
 * libraries: java.util, Annimon stream or Guava. read passes the node to the nested converter,
 * wraps the result through the configured OptionalLikeFactory and returns the library Optional
 * that unwrap exposes. Higher and the witness type let each factory return its own wrapper kind
 * under one type parameter, while each Kind class only boxes one library Optional. Subclasses
 * supply the factory and the nested converter through the protected constructor.
 */
package com.calravel.commons.serialization.simplexml;

import com.annimon.stream.function.Function;
import com.google.common.base.Optional;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Поддержка {@link Optional} для simpleframework.
 */
public abstract class OptionalConverter<T> implements Converter<Object>
{
  /**
   * Decides which library's Optional read produces.
   */
  private final OptionalLikeFactory<T> optionalFactory;
  /**
   * Parses the node's content into the value that gets wrapped.
   */
  private final Converter<T>           nested;

  protected OptionalConverter(OptionalLikeFactory<T> optionalFactory, Converter<T> nested)
  {
    this.optionalFactory = optionalFactory;
    this.nested = nested;
  }

  @Override
  public Object read(final InputNode node) throws Exception
  {
    // Only of is called here, never empty; the nested value is put into the chosen library's
    // Optional and unwrap returns that Optional as the field value.
    return optionalFactory.of(nested.read(node)).unwrap();
  }

  @Override
  public void write(final OutputNode node, final Object value) throws Exception
  {
    throw new UnsupportedOperationException();
  }

  public interface Functor<WITNESS>
  {
    <T,R> Higher<WITNESS,R> read(Function<? super T, ? extends R> f, Higher<WITNESS, T> fa);
  }

  public interface Higher<WITNESS,T>
  {
    /**
     * Returns the boxed library value as Object, so read needs no knowledge of the concrete kind.
     */
    Object unwrap();
  }


  public interface OptionalLike<T> extends Higher<OptionalLike.OptionalLikeWitness, T>
  {
    /**
     * Marker type with no members; the three factories use it as their witness.
     */
    class OptionalLikeWitness
    {
    }
  }


  public interface OptionalLikeFactory<WITNESS>
  {
    <T> Higher<WITNESS, T> empty();
    <T> Higher<WITNESS, T> of(T value);
  }

  public static class JavaOptionalLikeFactory implements OptionalLikeFactory<OptionalLike.OptionalLikeWitness>
  {
    @Override
    public <T> JavaOptionalKind<T> empty()
    {
      return JavaOptionalKind.empty();
    }

    @Override
    public <T> JavaOptionalKind<T> of(T value)
    {
      return JavaOptionalKind.some(value);
    }
  }

  public static class AnnimonOptionalLikeFactory implements OptionalLikeFactory<OptionalLike.OptionalLikeWitness>
  {
    @Override
    public <T> AnnimonOptionalKind<T> empty()
    {
      return AnnimonOptionalKind.empty();
    }

    @Override
    public <T> AnnimonOptionalKind<T> of(T value)
    {
      return AnnimonOptionalKind.some(value);
    }
  }

  public static class GuavaOptionalLikeFactory implements OptionalLikeFactory<OptionalLike.OptionalLikeWitness>
  {
    @Override
    public <T> GuavaOptionalKind<T> empty()
    {
      return GuavaOptionalKind.empty();
    }

    @Override
    public <T> GuavaOptionalKind<T> of(T value)
    {
      return GuavaOptionalKind.some(value);
    }
  }


  /**
   * The private constructor means instances come only from empty and some.
   */
  final static class JavaOptionalKind<T> implements OptionalLike<T>
  {
    private final java.util.Optional<T> boxed;

    private JavaOptionalKind(final java.util.Optional<T> boxed)
    {
      this.boxed = boxed;
    }

    static public <T> JavaOptionalKind<T> empty()
    {
      return new JavaOptionalKind<T>(java.util.Optional.empty());
    }

    static public <T> JavaOptionalKind<T> some(T value)
    {
      // java.util.Optional.of rejects null, so the value must not be null.
      return new JavaOptionalKind<T>(java.util.Optional.of(value));
    }

    /**
     * Narrows the return type of Higher.unwrap, so code holding the concrete kind gets the typed
     * Optional.
     */
    public java.util.Optional<T> unwrap()
    {
      return boxed;
    }
  }

  static class AnnimonOptionalKind<T> implements OptionalLike<T>
  {
    private final com.annimon.stream.Optional<T> boxed;

    private AnnimonOptionalKind(final com.annimon.stream.Optional<T> boxed)
    {
      this.boxed = boxed;
    }

    static public <T> AnnimonOptionalKind<T> empty()
    {
      return new AnnimonOptionalKind<T>(com.annimon.stream.Optional.empty());
    }

    static public <T> AnnimonOptionalKind<T> some(T value)
    {
      return new AnnimonOptionalKind<T>(com.annimon.stream.Optional.of(value));
    }

    public com.annimon.stream.Optional<T> unwrap()
    {
      return boxed;
    }
  }


  static class GuavaOptionalKind<T> implements OptionalLike<T>
  {
    private final Optional<T> boxed;

    private GuavaOptionalKind(final Optional<T> boxed)
    {
      this.boxed = boxed;
    }

    static public <T> GuavaOptionalKind<T> empty()
    {
      return new GuavaOptionalKind<T>(Optional.absent());
    }

    static public <T> GuavaOptionalKind<T> some(T value)
    {
      // Guava's Optional.of rejects null, so the value must not be null.
      return new GuavaOptionalKind<T>(Optional.of(value));
    }

    public Optional<T> unwrap()
    {
      return boxed;
    }
  }
}
