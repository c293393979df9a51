/*
 * Maps each HomeFragment chart key to the LockState of the same name, one to one. The when has no
 * else branch, so adding a key type stops this from compiling until it is mapped here.
 */
package com.ixlatix.nokepro.extensions

import com.ixlatix.nokepro.database.daos.LockState
import com.ixlatix.nokepro.ui.home.HomeFragment

public fun HomeFragment.ChartKeyType.toLockState() = when (this) {
    HomeFragment.ChartKeyType.Locked -> LockState.Locked
    HomeFragment.ChartKeyType.Unshackled -> LockState.Unshackled
    HomeFragment.ChartKeyType.Unlocked -> LockState.Unlocked
}
