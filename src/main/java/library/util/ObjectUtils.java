/*
 * Null-aware object helpers: string conversion, equality, comparison, and copies between boxed and
 * primitive arrays.
 */
package library.util;

public class ObjectUtils
{
	private ObjectUtils()
	{
		throw new AssertionError();
	}
	
	public static String asString(Object obj)
	{
		// A null object becomes an empty string instead of "null".
		String result = "";
		if (obj != null)
		{
			if (obj instanceof String)
			{
				result = (String)obj;
			}
			else
			{
				result = obj.toString();
			}
		}
		return result;
	}

	public static boolean isEqual(Object a, Object b)
	{
		// Two nulls are equal, one null is not, and otherwise a's equals decides.
		return a == b ? true : (a == null ? b == null : a.equals(b));
	}

	public static int[] toIntArray(Integer[] array)
	{
		int[] result = new int[array.length];
		for (int i = 0; i < array.length; i++)
		{
			// Unboxing throws NullPointerException if any element is null.
			result[i] = array[i].intValue();
		}
		return result;
	}

	public static long[] toLongArray(Long[] array)
	{
		long[] result = new long[array.length];
		for (int i = 0; i < array.length; i++)
		{
			result[i] = array[i].longValue();
		}
		return result;
	}

	public static Integer[] toIntegerArray(int[] array)
	{
		Integer[] result = new Integer[array.length];
		for (int i = 0; i < array.length; i++)
		{
			result[i] = Integer.valueOf(array[i]);
		}
		return result;
	}

	public static Long[] toLongObjectArray(long[] array)
	{
		Long[] result = new Long[array.length];
		for (int i = 0; i < array.length; i++)
		{
			result[i] = Long.valueOf(array[i]);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static <V> int compare(V a, V b)
	{
		int result = 0;
		if (a == null)
		{
			// Nulls sort before any non-null value; two nulls compare as 0.
			result = b == null ? 0 : -1;
		}
		else if (b == null)
		{
			result = 1;
		}
		else
		{
			// a must implement Comparable<V>, otherwise this cast throws ClassCastException.
			result = ((Comparable<V>) a).compareTo(b);
		}
		return result;
	}
}
