/*
 * Callbacks through which BaseActivity reports each runtime permission result.
 */
package hzy.app.networklibrary.base

interface BasePermission {
    fun grantPermission(permission: String)
    fun deniedAskPermission(permission: String)
    fun deniedNoAskPermission(permission: String)
}
