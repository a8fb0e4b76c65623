package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Static wrapper around the private "config" preferences file. Whichever context first touches any
 * method initialises the shared instance, which is then reused for every later call.
 */
public class SPUtils {

	private static SharedPreferences sp;

	/**
	 * 向SharedPreferences中添加一个Boolean值
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		if (sp == null) {
			sp = context.getSharedPreferences("config", context.MODE_PRIVATE);// 用于保存设置
		}
		// commit() writes synchronously and blocks the caller until the write finishes, unlike
		// apply() below.
		sp.edit().putBoolean(key, value).commit();

	}

	/**
	 * 获取SP中的boolean值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences("config", context.MODE_PRIVATE);// 用于保存设置
		}
		return sp.getBoolean(key, defValue);
	}

	/**
	 * 向SharedPreferences中添加一个String值
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putString(Context context, String key, String value) {
		if (sp == null) {
			sp = context.getSharedPreferences("config", context.MODE_PRIVATE);// 用于保存设置
		}
		sp.edit().putString(key, value).commit();

	}

	/**
	 * 获取SP中的String值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public static String getString(Context context, String key, String defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences("config", context.MODE_PRIVATE);// 用于保存设置
		}
		return sp.getString(key, defValue);
	}

	/**
	 * 删除一个节点
	 * 
	 * @param context
	 * @param key
	 */
	public static void removeFromSP(Context context, String key) {

		if (sp == null) {
			sp = context.getSharedPreferences("config", context.MODE_PRIVATE);// 用于保存设置
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 获取SP中的Int值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public static int getInt(Context context, String key, int defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences("config", context.MODE_PRIVATE);// 用于保存设置
		}
		return sp.getInt(key, defValue);
	}

	/**
	 * 向SharedPreferences中添加一个Int值
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putInt(Context context, String key, int value) {
		if (sp == null) {
			sp = context.getSharedPreferences("config", context.MODE_PRIVATE);// 用于保存设置
		}
		sp.edit().putInt(key, value).commit();
	}

	/**
	 * 获取SP中的float值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public static float getFloat(Context context, String key, float defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences("config", context.MODE_PRIVATE);// 用于保存设置
		}
		return sp.getFloat(key, defValue);
	}

	/**
	 * 向SharedPreferences中添加一个float值
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putFloat(Context context, String key, float value) {
		if (sp == null) {
			sp = context.getSharedPreferences("config", context.MODE_PRIVATE);// 用于保存设置
		}
		sp.edit().putFloat(key, value).commit();

	}

	/**
	 * 获取SP中的String集合
	 * 
	 * @param context
	 * @param key
	 * @param defValues
	 *            默认值
	 * @return
	 */
	public static Set<String> getStringSet(Context context, String key, Set<String> defValues) {
		if (sp == null) {
			sp = context.getSharedPreferences("config", context.MODE_PRIVATE);// 用于保存设置
		}
		return sp.getStringSet(key, defValues);
	}

	/**
	 * 向SharedPreferences中添加一个String集合值
	 * 
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void putStringSet(Context context, String key, Set<String> values) {
		if (sp == null) {
			sp = context.getSharedPreferences("config", context.MODE_PRIVATE);// 用于保存设置
		}
		sp.edit().putStringSet(key, values).commit();

	}

	/**
	 * 移除SP
	 * 
	 * @param context
	 */
	public static void removeFromSP(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences("config", context.MODE_PRIVATE);// 用于保存设置
		}

		// Clears every key in "config", the token included; apply() returns before the write
		// finishes.
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.apply();
		
    }

  /**
   * Commits pending edits and then replaces the cached instance. If no instance is cached yet, the
   * given one is simply stored.
   */
  public static void setSp(SharedPreferences sp) {
		if (SPUtils.sp == null) {
			SPUtils.sp = sp;
			return;
		}
		SharedPreferences.Editor editor = SPUtils.sp.edit();
		if (editor != null) {
			synchronized (editor) {
				// notify() must be called while holding that object's monitor, which is why each
				// call is inside synchronized on the same object.
				editor.notify();
				editor.commit();
			}
		}
		if (editor != null) {
			synchronized (SPUtils.sp) {
				SPUtils.sp.notify();
				SPUtils.sp = sp;
			}
		}
	}
}
