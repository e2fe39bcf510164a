/*
 * Null-tolerant list helpers: null lists count as empty, joins fall back to an empty string, and
 * the add and remove helpers report how many elements changed by comparing sizes before and after.
 * Searches copy the list to an array and hand it to ArrayUtils. Element equality comes from equals
 * or from ObjectUtils.isEqual.
 */
package library.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 集合工具类
 */
public class ListUtils
{
	public static final String SEPARATOR = ",";
	private ListUtils()
	{
		// Throwing here blocks instances even when the private constructor is reached by
		// reflection.
		throw new AssertionError();
	}

	/**
	 * 判断一个集合是否为空
	 */
	public static <V> boolean isEmpty(List<V> list)
	{
		return list == null || list.size() == 0;
	}

	/**
	 * 将集合转为数组后在其中查找value
	 * 
	 * @param list
	 *            集合
	 * @param value
	 *            比较值
	 */
	public static <V> V searchElement(List<V> list, V value)
	{
		V result = null;
		if (list != null)
		{
			// Returns whatever ArrayUtils.search finds in the array copy of the list, cast back to
			// V without a check.
			result = (V) ArrayUtils.search(list.toArray(), value, true);
		}
		return result;
	}

	/**
	 * 将集合转为数组后从末尾开始查找value
	 * 
	 * @param list
	 *            集合
	 * @param value
	 *            比较值
	 */
	public static <V> V searchElementFromEnd(List<V> list, V value)
	{
		V result = null;
		if (list != null)
		{
			result = (V) ArrayUtils.searchFromEnd(list.toArray(), value, true);
		}
		return result;
	}

	/**
	 * 将字符串连接到一起
	 */
	public static String joinChars(List<String> list,char separator)
	{
		return ListUtils.join(list, new String(new char[]{separator}));
	}
	/**
	 * 将字符串以separator连接到一起
	 */
	public static String join(List<String> list,String separator)
	{
		String result = "";
		if (list != null)
		{
			// A null list gives an empty string; otherwise TextUtils.join writes each element's
			// toString with the separator between them, so [a, b] with "," gives a,b.
			result = TextUtils.join(separator, list);
		}
		return result;
	}
	
	/**
	 * 将字符串连接到一起 
	 */
	public static String joinWithoutSeparator(List<String> list)
	{
		return join(list,"");
	}
	

	/**
	 * 添加一个集合的值到一个集合中，去掉重复值。
	 * 
	 * @param container
	 *            集合对象
	 * @param addContainer
	 *            增加的值
	 * @return 新增的数量
	 */
	public static <V> int addAllUnique(List<V> container, List<V> addContainer)
	{
		int addCount = 0;
		if (container != null && !isEmpty(addContainer))
		{
			int oldSize = container.size();
			Iterator<V> ite = addContainer.iterator();
			while (ite.hasNext())
			{
				V data = ite.next();
				// Because contains also sees elements added earlier in this loop, duplicates
				// inside addContainer go in once: container [a] plus [a, b, b] gains only b and
				// returns 1.
				if (container.contains(data) == false)
				{
					container.add(data);
				}
			}
			addCount = container.size() - oldSize;
		}
		return addCount;
	}

	/**
	 * 移除一个集合中的重复的内容。 比较函数equals
	 * 
	 * @param container
	 *            集合对象
	 * @return 移除的数量
	 */
	public static <V> int removeDuplicates(List<V> container)
	{
		int removeCount = 0;
		if (!isEmpty(container))
		{
			int initSize = container.size();
			int size = container.size();
			for (int i = 0; i < size; i++)
			{
				for (int j = i + 1; j < size; j++)
				{
					if (container.get(i).equals(container.get(j)))
					{
						container.remove(j);
						size = container.size();
						// Stepping j back rechecks the element that slid into slot j; for [a, b,
						// a, a] both later a's are removed and the method returns 2, keeping the
						// first occurrence.
						j--;
					}
				}
			}
			removeCount = initSize - container.size();
		}
		return removeCount;
	}

	/**
	 * 翻转一个集合的内容到新的集合中
	 * 
	 * @param list
	 *            集合对象
	 * @return 如果集合不为空，则返回一个新的集合,否则返回原值
	 */
	public static <V> List<V> reverse(List<V> list)
	{
		if (!isEmpty(list))
		{
			List<V> newList = new ArrayList<V>(list.size());
			for (int i = list.size() - 1; i >= 0; i--)
			{
				newList.add(list.get(i));
			}
			return newList;
		}
		else
		{
			// Null or empty input comes back as the same reference, not as a new list.
			return list;
		}
	}

	public static <V> int count(List<V> list)
	{
		return list == null ? 0 : list.size();
	}

	public static <V> boolean addIfAbsent(List<V> list, V data)
	{
		boolean added = false;
		if (list != null && list.contains(data) == false)
		{
			added = list.add(data);
		}
		return added;
	}

	public static <V> boolean addNonNull(List<V> list, V data)
	{
		boolean added = false;
		if (list != null && data != null)
		{
			added = list.add(data);
		}
		return added;
	}

	public static <V> boolean isSameContent(ArrayList<V> array1, ArrayList<V> array2)
	{
		boolean isSameContent = false;
		if (array1 == null)
		{
			return array2 == null;
		}
		if (array2 != null)
		{
			if (array1.size() == array2.size())
			{
				isSameContent = true;
				for (int i = 0; i < array1.size(); i++)
				{
					// Compares position by position, so the same elements in a different order are
					// not the same content; null elements are allowed on both sides.
					if (ObjectUtils.isEqual(array1.get(i), array2.get(i)) == false)
					{
						isSameContent = false;
						break;
					}
				}
			}
		}
		return isSameContent;
	}
}
