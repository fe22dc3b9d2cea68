/*
 * Reads and writes the user id and token, the balance and jifen figures, bound zfb and yhk account
 * details with their remember flags, and the last location. All of them live in one private
 * SharedPreferences file named app_user. Doubles are stored as strings and parsed back when read.
 * Missing keys read as "", 0, false or 0.0. Every write uses apply, so the change is queued rather
 * than written to disk before the call returns.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences
import hzy.app.networklibrary.base.BaseActivity

/** The logged-in user and what the screens remember between starts. */
private fun prefs(mContext: Context): SharedPreferences = mContext.getSharedPreferences("app_user", Context.MODE_PRIVATE)

/**
 * A missing key reads as an empty string, and the elvis turns a null result into "" as well.
 */
private fun getString(mContext: Context, key: String) = prefs(mContext).getString(key, "") ?: ""
private fun putString(mContext: Context, key: String, value: String) = prefs(mContext).edit().putString(key, value).apply()
/**
 * Parses the stored text, and a missing key or non-numeric text gives 0.0. For example, "" gives
 * 0.0 and "12.5" gives 12.5.
 */
private fun getDouble(mContext: Context, key: String) = getString(mContext, key).toDoubleOrNull() ?: 0.0
private fun getBoolean(mContext: Context, key: String) = prefs(mContext).getBoolean(key, false)
private fun putBoolean(mContext: Context, key: String, value: Boolean) = prefs(mContext).edit().putBoolean(key, value).apply()

/**
 * 0 comes back when no id has been stored.
 */
fun getUserId(mContext: Context) = prefs(mContext).getInt("userId", 0)
fun setUserId(mContext: Context, userId: Int) = prefs(mContext).edit().putInt("userId", userId).apply()
fun getToken(mContext: Context) = getString(mContext, "token")
fun setToken(mContext: Context, token: String) = putString(mContext, "token", token)
/**
 * Clears every key in the file, not only the id and token. Balances, bindings, remember flags and
 * the location are removed too.
 */
fun clearUser(mContext: Context) = prefs(mContext).edit().clear().apply()

fun getBanlance(mContext: Context) = getDouble(mContext, "balance")
/**
 * Stored as text through toString, so 12.5 becomes "12.5", which getDouble parses back.
 */
fun setBanlance(mContext: Context, balance: Double) = putString(mContext, "balance", balance.toString())
fun getjiFen(mContext: Context) = getDouble(mContext, "jifen")
fun setjiFen(mContext: Context, jifen: Double) = putString(mContext, "jifen", jifen.toString())

fun getBindZfbAccount(mContext: Context) = getString(mContext, "zfbAccount")
fun setBindZfbAccount(mContext: Context, value: String) = putString(mContext, "zfbAccount", value)
fun getBindZfbName(mContext: Context) = getString(mContext, "zfbName")
fun setBindZfbName(mContext: Context, value: String) = putString(mContext, "zfbName", value)
fun getBindYhkAccount(mContext: Context) = getString(mContext, "yhkAccount")
fun setBindYhkAccount(mContext: Context, value: String) = putString(mContext, "yhkAccount", value)
fun getBindYhkName(mContext: Context) = getString(mContext, "yhkName")
fun setBindYhkName(mContext: Context, value: String) = putString(mContext, "yhkName", value)
fun getRemeberZfb(mContext: Context) = getBoolean(mContext, "remeberZfb")
fun setRemeberZfb(mContext: Context, value: Boolean) = putBoolean(mContext, "remeberZfb", value)
fun getRemeberYhk(mContext: Context) = getBoolean(mContext, "remeberYhk")
fun setRemeberYhk(mContext: Context, value: Boolean) = putBoolean(mContext, "remeberYhk", value)

/** The last located position (0 while none is known). */
fun BaseActivity.getLatitude() = getDouble(this, "latitude")
/**
 * The extension and this plain function would both compile to a static getLatitude(BaseActivity).
 * The JVM name keeps them apart, so Java callers use getLatitudePlain.
 */
@JvmName("getLatitudePlain")
fun getLatitude(mContext: BaseActivity) = mContext.getLatitude()
fun BaseActivity.getLongitude() = getDouble(this, "longitude")
@JvmName("getLongitudePlain")
fun getLongitude(mContext: BaseActivity) = mContext.getLongitude()
/**
 * Both coordinates go in one edit, so they are applied together. Like the other doubles, they are
 * stored as text.
 */
fun setLocation(mContext: Context, latitude: Double, longitude: Double) =
        prefs(mContext).edit().putString("latitude", latitude.toString()).putString("longitude", longitude.toString()).apply()
