/*
 * Collects static helpers used across the program: null-tolerant unboxing and equality, number
 * parsing that returns null, Optional.absent() or a default instead of throwing, emptiness checks
 * for strings, collections, arrays and maps, fallbacks to default values, factories for two
 * runtime exception types, and wrappers that rethrow checked exceptions without declaring them.
 * Apart from the constants and the shared RNG instance there is no state, so calls stand alone and
 * need no particular order. Methods that throw but declare a generic return type, such as fail and
 * notImplemented, can be placed wherever an expression of any type is expected.
 */
package com.calravel.commons.lang;

import com.annimon.stream.function.ThrowableFunction;
import com.annimon.stream.function.ThrowableSupplier;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.calravel.commons.func.Function;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONObject;

/**
 * Избранные методы из стандартной библиотеки, недобавленные еще (или не используемые).
 */
public final class LangUtils
{
  public static final String UTF_8 = "UTF-8";
  public static final String MIMETYPE_TEXT_HTML = "text/html";
  public static final String WHAT_A_TERRIBLE_FAILURE = "What a terrible failure!";

  public static final Random RNG = new Random();

  public static boolean equals(final Object o1, final Object o2)
  {
    // Two nulls compare equal, and a null against a non-null gives false without calling equals.
    return (o1 == null) ? (o2 == null) : o1.equals(o2);
  }

  public static boolean booleanValue(final Boolean b)
  {
    // A null Boolean counts as false, so tri-state flags can be tested without a separate null
    // check.
    return (b != null) && (b);
  }

  public static int intValue(final Integer i)
  {
    // Null unboxes to zero instead of throwing NullPointerException.
    return i == null ? 0 : i;
  }


  public static long longValue(final Long integer)
  {
    return integer == null ? 0 : integer;
  }


  public static long longValue(final Long integer, long dflt)
  {
    return integer != null ? integer : dflt;
  }

  public static float floatValue(final Float aFloat)
  {
    return aFloat != null ? aFloat : 0.0f;
  }

  public static boolean thesis(final String statement)
  {
    return true;
  }

  public static final class units
  {
    /**
     * Shifting by 10 multiplies by 1024, e.g. KB(4) is 4096; from 2^21 upward the result overflows
     * int.
     */
    public static int KB(int nunits)
    {
      return nunits << 10;
    }

    public static int MB(int nunits)
    {
      // Shifting by 20 multiplies by 1048576, e.g. MB(3) is 3145728; from 2048 upward the result
      // overflows int.
      return nunits << 20;
    }
  }

  public static Integer parseInteger(final String s)
  {
    // Unlike the Quietly variants, a malformed or null string throws NumberFormatException.
    return Integer.parseInt(s);
  }


  public static Long parseLongQuietly(final String s)
  {
    try
    {
      // Long.parseLong also throws NumberFormatException for null, so a null input yields null as
      // well.
      return Long.parseLong(s);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }


  public static Integer parseIntegerQuietly(final String s)
  {
    try
    {
      return Integer.parseInt(s);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }


  public static int parseIntQuietly(final String s, int defaultValue)
  {
    try
    {
      return Integer.parseInt(s);
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }


  public static Optional<Integer> parseHexIntegerQuietly(final String s)
  {
    try
    {
      // Radix 16 accepts a sign but no 0x prefix, so "ff" gives 255 while "0xff" gives absent, as
      // does "80000000", which exceeds the int range.
      return Optional.of(Integer.parseInt(s, 16));
    }
    catch (NumberFormatException e)
    {
      return Optional.absent();
    }
  }


  public static Optional<Long> parseHexLongQuietly(final String s)
  {
    try
    {
      return Optional.of(Long.parseLong(s, 16));
    }
    catch (NumberFormatException e)
    {
      return Optional.absent();
    }
  }


  public static String toStringTrimZeros(final double value)
  {
    // Whole numbers print without a fraction, e.g. 3.0 gives "3" while 2.5 stays "2.5";
    // String.format uses the default locale, Double.toString does not.
    return value == Math.floor(value) ? String.format("%.0f", value) : Double.toString(value);
  }

  public static String toStringTrimZeros(final float value)
  {
    return value == Math.floor(value) ? String.format("%.0f", value) : Float.toString(value);
  }


  public static void assertion(final boolean expr, String descr)
  {
    // AssertionError is thrown whether or not JVM assertions are enabled.
    if (expr == false)
      throw new AssertionError(descr);
  }


  public static void assertion(final boolean expr, String format, Object... args)
  {
    // The message is formatted only when the check fails.
    if (expr == false)
      throw new AssertionError(String.format(format, args));
  }


  public static void require(final boolean expr, String descr)
  {
    if (expr == false)
      throw new IllegalArgumentException(descr);
  }

  //region Errors and assertions

  @SuppressWarnings("serial")
  public static class ApplicationErrorException extends RuntimeException
  {
    public ApplicationErrorException(final String msg)
    {
      super(msg);
    }

    public ApplicationErrorException(final String msg, final Throwable origin)
    {
      super(msg, origin);
    }
  }


  @SuppressWarnings("serial")
  public static class NotImplementedException extends RuntimeException
  {
    public NotImplementedException(final String msg)
    {
      super(msg);
    }

    public NotImplementedException()
    {
      this("Not implemented");
    }
  }

  @Deprecated
  public static <T> T error()
  {
    throw error("error() was called!");
  }


  public static ApplicationErrorException error(final String msg, final Throwable origin)
  {
    // Returns the exception instead of throwing it, so callers write throw error(...) and the
    // compiler sees that branch end.
    return new ApplicationErrorException(msg, origin);
  }


  @Deprecated
  public static ApplicationErrorException error(final String msg)
  {
    return new ApplicationErrorException(msg);
  }

  public static ApplicationErrorException wtf(final Throwable t)
  {
    return new ApplicationErrorException(WHAT_A_TERRIBLE_FAILURE, t);
  }


  public static ApplicationErrorException wtf()
  {
     return new ApplicationErrorException(WHAT_A_TERRIBLE_FAILURE);
  }

  public static ApplicationErrorException wtf(final String msg)
  {
    // The message is used as given; only the other two wtf overloads use WHAT_A_TERRIBLE_FAILURE.
    return new ApplicationErrorException(msg);
  }

  public static <T> T fail(final String msg)
  {
    throw error(msg);
  }


  public static <T> T notImplemented()
  {
    throw new NotImplementedException();
  }


  public static <T> T notImplemented(final String msg)
  {
    throw new NotImplementedException(msg);
  }

  //endregion

  public static boolean isEmpty(final CharSequence s)
  {
    // A null sequence counts as empty, as in the other isEmpty overloads.
    return (s == null) || (s.length() == 0);
  }


  public static boolean isNotEmpty(final CharSequence s)
  {
    return (s != null) && (s.length() > 0);
  }


  public static boolean isEmpty(final Collection<?> c)
  {
    return (c == null) || c.isEmpty();
  }


  public static boolean isNotEmpty(final Collection<?> c)
  {
    return !isEmpty(c);
  }

  public static <T> boolean isEmpty(final T[] array)
  {
    return (array == null) || (array.length == 0);
  }


  public static <T> boolean isNotEmpty(final T[] array)
  {
    return !isEmpty(array);
  }


  public static <T> boolean isEmpty(final int[] array)
  {
    return (array == null) || (array.length == 0);
  }


  public static <T> boolean isNotEmpty(final int[] array)
  {
    return !isEmpty(array);
  }


  public static <T> boolean isEmpty(final long[] array)
  {
    return (array == null) || (array.length == 0);
  }


  public static <T> boolean isNotEmpty(final long[] array)
  {
    return !isEmpty(array);
  }


  private static boolean isEmpty(final Map<?, ?> map)
  {
    return (map == null) || map.isEmpty();
  }

  public static boolean isNotEmpty(final Map<?, ?> map)
  {
    return (map != null) && !map.isEmpty();
  }



  public static <T> T[] toArray(final Class<T> component_type, final List<T> input)
  {
    // Presizing the array through reflection makes toArray fill it and return an array of
    // component_type, not Object; input must not be null.
    return input.toArray((T[]) Array.newInstance(component_type, input.size()));
  }


  public static <T> List<T> listOrEmpty(List<T> c)
  {
    // A null list becomes the shared immutable empty list; a non-null list is returned as it is.
    return check(c, Collections.<T>emptyList());
  }



  public static <T> T check(final T value, Supplier<T> default_if_null)
  {
    // The supplier runs only when value is null, and a null from it fails with
    // NullPointerException carrying the message, so the result is never null.
    return value != null ? value : Objects.requireNonNull(default_if_null.get(), "Supplier of default value returned null");
  }


  public static <T> T check(final T value, T default_if_null)
  {
    // Here the default may itself be null.
    return value != null ? value : default_if_null;
  }


  public static String optString(JSONObject o, final String key, final String dfltval)
  {
    // isNull is true both for a missing key and for a JSON null value, so both give dfltval.
    return !o.isNull(key) ? o.optString(key, dfltval) : dfltval;
  }

  public static String optString(JSONObject o, final String key)
  {
    // Returns null, not an empty string, when the key is missing or holds JSON null.
    return !o.isNull(key) ? o.optString(key) : null;
  }


  public static int compare(final int a, final int b)
  {
    // compare(3, 5) is -1, compare(5, 5) is 0 and compare(7, 5) is 1.
    return a < b ? -1 : (a == b) ? 0 : 1;
  }


  public static <T> Supplier<T> lazy(Supplier<T> f)
  {
    // Guava's memoize runs f on the first get and hands back the cached result on later calls.
    return Suppliers.memoize(f);
  }


  /**
   * Sneakily channel a checked Throwable as an unchecked one.
   * @param t Any Throwable type
   */
  public static <T extends Throwable, R> R throwUnchecked(final Throwable t) throws T {
    // The cast to T is erased, so the same Throwable is rethrown while the compiler treats it as
    // unchecked; the return type R lets callers write return throwUnchecked(ex).
    throw ((T)t);
  }


  public static <T> com.annimon.stream.function.Supplier<T> uncheck(final ThrowableSupplier<? extends T, ? extends Exception> supplier)
  {
    return () -> {
      try
      {
        // Runs on each get of the returned supplier; any exception leaves with its original type.
        return supplier.get();
      }
      catch (final Exception ex)
      {
        return throwUnchecked(ex);
      }
    };
  }


  public static<T, R> Function<T, R> uncheck(final ThrowableFunction<T, R, ?> function)
  {
    return x -> {
        try
        {
          return function.apply(x);
        }
        catch (final RuntimeException ex)
        {
          // Runtime exceptions are rethrown directly; any other Throwable goes through
          // throwUnchecked, which rethrows that same object.
          throw ex;
        }
        catch (final Throwable ex)
        {
          return throwUnchecked(ex);
        }
    };
  }


  public static <T> T tryIt(final ThrowableSupplier<? extends T, ? extends Exception> supplier)
  {
    try
    {
      // Unlike uncheck, the supplier runs immediately and its value is returned.
      return supplier.get();
    }
    catch (final Exception ex)
    {
      return throwUnchecked(ex);
    }
  }


  public static <T> List<T> immutable(final List<T> list)
  {
    // unmodifiableList is a read-only view, so later changes to the source list stay visible; null
    // gives an empty list.
    return list != null
               ? Collections.unmodifiableList(list)
               : Collections.<T>emptyList();
  }


  public static String toUpperCase(final String s)
  {
    // A fixed locale keeps results independent of the device locale, where rules such as the
    // Turkish dotted i change case mapping; s must not be null.
    return s.toUpperCase(Locale.ENGLISH);
  }


  public static String toLowerCase(final String s)
  {
    return s.toLowerCase(Locale.ENGLISH);
  }


}
