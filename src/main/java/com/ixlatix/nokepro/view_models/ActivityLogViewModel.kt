/*
 * Turns one NokeLog entry into the parts of an activity-log row: an icon from its type, a title
 * from who acted, and a localized sentence from its action string. It also gives a tint, an
 * accessory and dialog text that mark the "user_unlocked_lock" action apart. Every getter reads
 * the log and context afresh, so the object holds no other state and the getters can be called in
 * any order.
 */
package com.ixlatix.nokepro.view_models

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.database.entities.ActivityType
import com.ixlatix.nokepro.database.entities.NokeLog
import com.ixlatix.nokepro.extensions.getDrawableHelper
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.models.AccessoryType

/**
 * Holds the log and the Context used to resolve strings, colors and drawables.
 */
class ActivityLogViewModel (private val log : NokeLog, private val context: Context){

    fun getDrawable() : Drawable? {
        // Only Lock, Group and Account types map to an icon.
        return when (log.type){
            ActivityType.Lock -> context.getDrawableHelper(R.drawable.lock_activity)
            ActivityType.Group -> context.getDrawableHelper(R.drawable.group_activity)
            ActivityType.Account -> context.getDrawableHelper(R.drawable.account_activity)
            else -> {
                // Any other type logs and returns null instead of a drawable.
                Log.d(TAG, "Unknown activity type: ${log.action}")
                return null
            }
        }
    }

    fun getTitle() : String {
        // An empty performedBy falls back to the localized unknown-user label; otherwise the raw
        // name is shown.
        return if (log.performedBy == ""){
            context.getString(R.string.unknown_user)
        }
        else {
            log.performedBy
        }
    }

    /**
     * Builds the row's sentence from a localized prefix, a space and objectUpdatedName; for
     * example "edited_lock" with name "Gate" gives the edited_lock string followed by " Gate".
     * Login, password, reset and company-settings actions add no name. Both reset-email actions
     * share one string. The two quick-click actions also insert actionPerformedFor and the
     * for_lock word, and the assigned form puts ": " before the lock name.
     */
    fun getDetailText() : String?{
        return when (log.action){
            "edited_fob" -> context.getString(R.string.edited_fob) + " ${log.objectUpdatedName}"
            "edited_lock" -> context.getString(R.string.edited_lock) + " ${log.objectUpdatedName}"
            "edited_user" -> context.getString(R.string.edited_user) + " ${log.objectUpdatedName}"
            "added_lock" -> context.getString(R.string.added_lock_to) + " ${log.objectUpdatedName}"
            "added_user" -> context.getString(R.string.added_user_to) + " ${log.objectUpdatedName}"
            "user_logged_into_app" -> context.getString(R.string.logged_in_to_app)
            "user_locked_lock" -> context.getString(R.string.user_verified_locked) + " ${log.objectUpdatedName}"
            "edited_group" -> context.getString(R.string.edited_group) + " ${log.objectUpdatedName}"
            "deleted_group" -> context.getString(R.string.deleted_group) + " ${log.objectUpdatedName}"
            "created_fob" -> context.getString(R.string.created_fob) + " ${log.objectUpdatedName}"
            "deleted_quick_click" -> context.getString(R.string.removed_quick_click_from) +
                    " ${log.actionPerformedFor} " + context.getString(R.string.for_lock) + " ${log.objectUpdatedName}"
            "removed_lock" -> context.getString(R.string.removed_lock_from) + " ${log.objectUpdatedName}"
            "removed_user" -> context.getString(R.string.removed_user_from) +" ${log.objectUpdatedName}"
            "deleted_lock" -> context.getString(R.string.deleted_lock) + " ${log.objectUpdatedName}"
            "deleted_user" -> context.getString(R.string.deleted_user) +" ${log.objectUpdatedName}"
            "updated_password" -> context.getString(R.string.updated_password)
            "update_ulock_settings" -> context.getString(R.string.updated_settings_for) + " ${log.objectUpdatedName}"
            "locked_lock" -> context.getString(R.string.locked) +" ${log.objectUpdatedName}"
            "request_forgot_password_email" -> context.getString(R.string.reset_password)
            "online_unshackle" -> context.getString(R.string.removed_shackle_from) + " ${log.objectUpdatedName}"
            "assigned_quick_click" -> context.getString(R.string.assigned_quick_click_to) + " " +
                    "${log.actionPerformedFor} " + context.getString(R.string.for_lock)+ ": ${log.objectUpdatedName}"
            "removed_locks" -> context.getString(R.string.removed_locks_from) +" ${log.objectUpdatedName}"
            "removed_users" -> context.getString(R.string.removed_users_from) + " ${log.objectUpdatedName}"
            "edited_company_settings" -> context.getString(R.string.edited_company_settings)
            "user_unlocked_lock" -> context.getString(R.string.user_unlock) + " ${log.objectUpdatedName}"
            "unlocked_lock" -> context.getString(R.string.unlocked) + " ${log.objectUpdatedName}"
            "edited_permission" -> context.getString(R.string.edited_permissions_for) + " ${log.objectUpdatedName}"
            "request_reset_password_email" -> context.getString(R.string.reset_password)
            "created_group" -> context.getString(R.string.created_group) + " ${log.objectUpdatedName}"
            "created_user" -> context.getString(R.string.created_user) + " ${log.objectUpdatedName}"
            else -> {
                // Unmatched actions are logged with their object name and yield null, so the row
                // gets no detail text.
                Log.d(TAG, "unknown activity: ${log.action}")
                Log.d(TAG, log.objectUpdatedName)
                null
            }
        }
    }

    /**
     * App-generated unlocks get warningYellow; every other action uses nokeBlue.
     */
    fun getColor() : Int {
        return if (log.action == "user_unlocked_lock"){
            context.getColorHelper(R.color.warningYellow)
        } else{
            context.getColorHelper(R.color.nokeBlue)
        }
    }

    /**
     * Only "user_unlocked_lock" gets the Info accessory, which pairs with the dialog text below.
     */
    fun getAccessoryType() : AccessoryType{
        return if (log.action == "user_unlocked_lock"){
            AccessoryType.Info
        } else {
            AccessoryType.None
        }
    }

    /**
     * Gives the explanation for app-generated unlocks; every other action returns null, meaning no
     * dialog text.
     */
    fun getDetailDialogMessage() : String? {
        return if (log.action == "user_unlocked_lock"){
            context.getString(R.string.app_generated_activity_description)
        } else {
            null
        }
    }

    companion object{
        /**
         * Log tag used by the unknown-type and unknown-action messages above.
         */
        val TAG = "ActivityLogViewModel"
    }

}
